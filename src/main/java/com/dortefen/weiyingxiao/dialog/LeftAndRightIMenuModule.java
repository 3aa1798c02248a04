/*
 * Builds a prompt view with an optional title, optional content and up to two action buttons, then
 * reports which button was tapped. DialogFragment calls initView for the view and then setWindow
 * with its container. A button tap stores position 1 or 2, and callBack closes the window with a
 * Runnable that delivers that position to MenumoduleCallBack. Taps are ignored while
 * DialogEntity.isAnimaion is true.
 */
package com.dortefen.weiyingxiao.dialog;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.update.DialogCallback;

public class LeftAndRightIMenuModule implements IModule, DialogCallback {
    /**
     * Null actions keep the default two labels. A non-null array is used as given, even if empty.
     */
    public LeftAndRightIMenuModule(String title, String content, String[] actions, MenumoduleCallBack callback) {
        this.title = title;
        this.content = content;
        if (actions != null) {
            this.actions = actions;
        }
        mCallback = callback;
    }

    /**
     * 1 for the first button and 2 for the second, stored just before callBack runs.
     */
    int mPosition;
    private View mView;
    IDialogController mWindow;
    private TextView mTitle;
    private TextView mContent;
    private TextView mFirst;
    private View mPartingLine;
    private TextView mSecond;
    MenumoduleCallBack mCallback;
    private String title;
    /**
     * Default labels used when a constructor receives null actions.
     */
    private String[] actions = {"取消", "确定"};
    private String content;
    /**
     * Passed to the two-argument callback. It stays 0 unless the four-argument constructor sets
     * it.
     */
    int token;
    private Spanned titleSpanned;

    public LeftAndRightIMenuModule(String title, String[] actions, MenumoduleCallBack callback) {
        this.title = title;
        if (actions != null) {
            this.actions = actions;
        }
        mCallback = callback;
    }

    public LeftAndRightIMenuModule(String title, String[] actions, MenumoduleCallBack callback, int token) {
        this(title, actions, callback);
        this.token = token;
    }

    public LeftAndRightIMenuModule(Spanned title, String[] actions, MenumoduleCallBack callback) {
        this.titleSpanned = title;
        if (actions != null) {
            this.actions = actions;
        }
        mCallback = callback;
    }

    @Override
    public void start() {
    }


    @Override
    public void end() {

    }

    @Override
    public View initView(View parent) {
        // attachToRoot is false because DialogFragment adds the returned view to its layout
        // itself.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_coustom_menu, (ViewGroup) parent, false);
        // Tapping the mask closes the window without reporting a choice, since no Runnable is
        // given.
        mView.findViewById(R.id.mask_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DialogEntity.isAnimaion)
                    mWindow.close(null);
            }
        });
        mTitle = (TextView) mView.findViewById(R.id.title);
        mContent = (TextView) mView.findViewById(R.id.content);
        mFirst = (TextView) mView.findViewById(R.id.first);
        mPartingLine = mView.findViewById(R.id.parting_line);
        mSecond = (TextView) mView.findViewById(R.id.second);
        // Each constructor sets at most one of title and titleSpanned. With neither set, the title
        // view is hidden.
        if (title == null && titleSpanned == null) {
            mTitle.setVisibility(View.GONE);
        } else if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setText(titleSpanned);
        }
        if (content == null) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setText(content);
        }
        // Only the first two actions are shown. An empty array hides both buttons, and one entry
        // hides the second button and its divider.
        if (actions == null || actions.length == 0) {
            mFirst.setVisibility(View.GONE);
        } else {
            mFirst.setText(actions[0]);
            mFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DialogEntity.isAnimaion) {
                        mPosition = 1;
                        callBack();
                    }
                }
            });
        }
        if (actions == null || actions.length < 2) {
            mSecond.setVisibility(View.GONE);
            mPartingLine.setVisibility(View.GONE);
        } else {
            mSecond.setText(actions[1]);
            mSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DialogEntity.isAnimaion) {
                        mPosition = 2;
                        callBack();
                    }
                }
            });
        }
        return mView;
    }

    @Override
    public void callBack() {
        // mWindow is cleared after closing, so a further tap while or after the window closes
        // reports nothing.
        if (mWindow != null) {
            mWindow.close(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // Both overloads run for each choice, each with a new entity. For example,
                        // tapping the second button sends position 2 to callback(entity) and then
                        // to callback(entity, token).
                        mCallback.callback(MenuCallbackEntity.newInstance(mPosition));
                        mCallback.callback(MenuCallbackEntity.newInstance(mPosition), token);
                    }
                }
            });
            mWindow = null;
        }
    }

    public void setWindow(PopupWindow window) {

    }


    @Override
    public void setWindow(Object windowObject) {
        // Any object that is not an IDialogController leaves mWindow unchanged.
        if (windowObject instanceof IDialogController) {
            mWindow = (IDialogController) windowObject;
        }
    }
}
