/*
 * Builds a privacy-agreement dialog whose layout, style and view IDs are looked up by name at
 * runtime through LoadResourceUtil. Builder does all the work in its constructor: it inflates the
 * layout, finds the views, attaches click listeners and builds one text view of three clickable
 * links. Setters then change texts or visibility and store the callback, and create() installs the
 * layout and returns the dialog. Listeners read the callback field when a click happens, so the
 * callback may be set at any point before the user taps.
 */
package candy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import candy.utils.LoadResourceUtil;

/**
 * Both constructors are private, so a dialog can only be obtained through Builder.
 */
public class AgreementDialog extends Dialog {
    private AgreementDialog(Context context) {
        super(context);
    }

    private AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the user's choices. Agree and disagree are reported after the dialog has been
     * cancelled. The three document callbacks leave it open, so a document can be shown while the
     * choice is still pending.
     */
    public interface AgreementClickCall {
        void onAgreeButtonClick();

        void onDisagreeButtonClick();

        void onUserButtonClick();

        void onPrivacyButtonClick();

        void onChildrenButtonClick();
    }

    public static class Builder {
        /**
         * These default texts, like the button labels and the flag below, are only held in fields.
         * The constructor never copies them to the views, so each view shows the layout's own text
         * until the matching setter is called.
         */
        private String title = "隐私协议指引";
        private String content = "欢迎来到梦幻蛋糕店！为了更好的保障您的权益，请您在使用本游戏前仔细阅读并同意示例科技相关政策。" +
                "点击＂同意＂，表示您接受我们的使用条款。";
        private String leftBtnText = "同意";
        private String rightBtnText = "不同意";
        private View mLayout;
        /**
         * Created in the constructor and returned by create(), so every call to create() on one
         * Builder returns this same instance.
         */
        private AgreementDialog mDialog;
        private boolean agreementFlag = true;
        private AgreementClickCall agreementClickCall;
        TextView agreeButton;
        TextView disagreeButton;
        TextView userButton;
        TextView privacyButton;
        TextView childrenButton;
        TextView allProtocolButton;
        TextView dialogTitle;
        TextView dialogMessage;

        public Builder(Context context) {
            // The theme is resolved by its resource name, so the dialog uses whatever style that
            // name maps to in the running package.
            int dialogStyleId =
                    LoadResourceUtil.getInstance().getResourceID("style",
                            "CommonDialogStyle", context);
            mDialog = new AgreementDialog(context, dialogStyleId);
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int dialogLayoutId =
                    LoadResourceUtil.getInstance().getResourceID("layout",
                            "dialog_agreement", context);
            // Inflated with no parent; the dialog attaches it later as its content.
            mLayout = inflater.inflate(dialogLayoutId, null, false);

            int agreeButtonId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_agree_button");
            int disagreeButtonId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_disagree_button");
            int userButtonId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_user_button");
            int privacyButtonId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_privacy_button");
            int childrenButtonId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_children_button");
            int allProtocolId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_all_protocol");
            int titleId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_title");
            int messageId =
                    LoadResourceUtil.getInstance().getId(context, "dialog_message");

            // The IDs come from name lookups, so a renamed view in the layout leaves its field
            // null and the setOnClickListener call below fails.
            agreeButton = mLayout.findViewById(agreeButtonId);
            disagreeButton = mLayout.findViewById(disagreeButtonId);
            userButton = mLayout.findViewById(userButtonId);
            privacyButton = mLayout.findViewById(privacyButtonId);
            childrenButton = mLayout.findViewById(childrenButtonId);
            allProtocolButton = mLayout.findViewById(allProtocolId);
            dialogTitle = mLayout.findViewById(titleId);
            dialogMessage = mLayout.findViewById(messageId);

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() works even though create() turns off cancelling by back key and
                    // outside touch. These two buttons are therefore the normal way the dialog
                    // closes.
                    mDialog.cancel();
                    if (agreementClickCall != null) {
                        agreementClickCall.onAgreeButtonClick();
                    }
                }
            });

            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.cancel();
                    if (agreementClickCall != null) {
                        agreementClickCall.onDisagreeButtonClick();
                    }
                }
            });

            // Unlike agree and disagree, this and the next two buttons call back without closing
            // the dialog.
            userButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreementClickCall != null) {
                        agreementClickCall.onUserButtonClick();
                    }
                }
            });

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreementClickCall != null) {
                        agreementClickCall.onPrivacyButtonClick();
                    }
                }
            });

            childrenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreementClickCall != null) {
                        agreementClickCall.onChildrenButtonClick();
                    }
                }
            });

            // Each agreement string is wrapped in one span covering its whole length, from 0 to
            // length(). Tapping any character of the string fires its callback. For example, a
            // five-character string gets a span over 0 to 5.
            String agreementUser = LoadResourceUtil.getInstance().getString("agreement_user", context);
            SpannableString agreementUserSpannable = new SpannableString(agreementUser);
            CustomizedClickableSpan agreementUserSpan = new CustomizedClickableSpan(agreementUser);
            agreementUserSpannable.setSpan(agreementUserSpan, 0, agreementUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Calls the same callback as userButton, so the inline link and the separate button
            // behave the same.
            agreementUserSpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if (agreementClickCall != null) {
                        agreementClickCall.onUserButtonClick();
                    }
                }
            });

            String agreementPrivacy = LoadResourceUtil.getInstance().getString("agreement_privacy", context);
            SpannableString agreementPrivacySpannable = new SpannableString(agreementPrivacy);
            CustomizedClickableSpan agreementPrivacySpan = new CustomizedClickableSpan(agreementPrivacy);
            agreementPrivacySpannable.setSpan(agreementPrivacySpan, 0, agreementPrivacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementPrivacySpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if (agreementClickCall != null) {
                        agreementClickCall.onPrivacyButtonClick();
                    }
                }
            });

            String agreementChild = LoadResourceUtil.getInstance().getString("agreement_child", context);
            SpannableString agreementChildSpannable = new SpannableString(agreementChild);
            CustomizedClickableSpan agreementChildSpan = new CustomizedClickableSpan(agreementChild);
            agreementChildSpannable.setSpan(agreementChildSpan, 0, agreementChild.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementChildSpan.setClickCallback(new CustomizedClickableSpan.ClickCallback() {
                @Override
                public void onCall() {
                    if (agreementClickCall != null) {
                        agreementClickCall.onChildrenButtonClick();
                    }
                }
            });

            // setText is used for the first part and append for the rest. The three linked strings
            // are shown in one run, in the order user, privacy, child, with nothing added between
            // them.
            allProtocolButton.setText(agreementUserSpannable);
            allProtocolButton.append(agreementPrivacySpannable);
            allProtocolButton.append(agreementChildSpannable);
            // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans,
            // and the three links would not respond.
            allProtocolButton.setMovementMethod(LinkMovementMethod.getInstance());

            // Attaches the layout at full width and with height fitted to its content.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Writes straight to the view, so it must be called on a Builder whose constructor has
         * completed, which is always the case. It returns this so calls can be chained.
         */
        public Builder setTitle(String title) {
            this.title = title;
            dialogTitle.setText(title);
            return this;
        }
        public Builder setContent(String content) {
            this.content = content;
            dialogMessage.setText(content);
            return this;
        }
        /**
         * Sets the label of the button that reports onAgreeButtonClick; setRightBtnText does the
         * same for the one that reports onDisagreeButtonClick.
         */
        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            agreeButton.setText(leftBtnText);
            return this;
        }
        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            disagreeButton.setText(rightBtnText);
            return this;
        }
        /**
         * GONE removes the link text and the space it took. true restores it, which is also how
         * the layout starts, since the constructor does not change its visibility.
         */
        public Builder setAgreementFlag(boolean agreementFlag) {
            this.agreementFlag = agreementFlag;
            if (agreementFlag) {
                allProtocolButton.setVisibility(View.VISIBLE);
            } else {
                allProtocolButton.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * Passing null is allowed: each listener checks for it. Agree and disagree then only close
         * the dialog, and the links do nothing.
         */
        public Builder setAgreementClickCall(AgreementClickCall agreementClickCall) {
            this.agreementClickCall = agreementClickCall;
            return this;
        }

        /**
         * Sets mLayout as the content view and turns off cancelling by back key and outside touch,
         * so only the agree and disagree buttons dismiss it. The dialog is returned without being
         * shown; the caller must call show().
         */
        public AgreementDialog create() {
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
