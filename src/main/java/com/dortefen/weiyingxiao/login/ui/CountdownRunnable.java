/*
 * Runs one countdown tick on the UI thread. It shows the remaining seconds on the send-code button
 * and decrements the counter. At zero it cancels the timer and restores the button.
 */
package com.dortefen.weiyingxiao.login.ui;

class CountdownRunnable implements Runnable {
    final CountdownTimerTask task;

    CountdownRunnable(CountdownTimerTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.phoneLoginActivity.sendCodeButton.setText(task.phoneLoginActivity.countdownSeconds + "s重新获取");
        task.phoneLoginActivity.countdownSeconds--;
        if(task.phoneLoginActivity.countdownSeconds <= 0){
            task.timer.cancel();
            task.phoneLoginActivity.sendCodeButton.setText("获取验证码");
            task.phoneLoginActivity.sendCodeButton.setEnabled(true);
            // Clearing codeSent lets PhoneNumberTextWatcher enable the send button again.
            task.phoneLoginActivity.codeSent = false;
        }
    }
}
