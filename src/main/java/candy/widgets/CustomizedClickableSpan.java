package candy.widgets;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link over one segment of text; a tap is reported through ClickCallback.
 */
public class CustomizedClickableSpan extends ClickableSpan {
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onCall();
    }

    /**
     * text is the segment the span is set over; the span itself needs nothing of it.
     */
    public CustomizedClickableSpan(String text) {
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View widget) {
        if (clickCallback != null) {
            clickCallback.onCall();
        }
    }
}
