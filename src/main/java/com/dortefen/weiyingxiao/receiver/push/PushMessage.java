/*
 * Plain holder that pairs a command name with its JSON argument, the same cmd/arg shape the push
 * payloads use.
 */
package com.dortefen.weiyingxiao.receiver.push;

import org.json.JSONObject;

public class PushMessage {
    private String cmd;
    /**
     * The command's argument object stays null until setArg is called, and toString then prints
     * null.
     */
    private JSONObject arg;


    public JSONObject getArg() {
        return arg;
    }

    public String getCmd() {
        return cmd;
    }

    public void setArg(JSONObject arg) {
        this.arg = arg;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "cmd='" + cmd + '\'' +
                ", arg=" + arg +
                '}';
    }
}
