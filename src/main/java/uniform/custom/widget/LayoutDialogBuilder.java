package uniform.custom.widget;

import android.content.Context;

/**
 * The dialog that DialogBuilder hands out: a message dialog whose layout may be replaced
 * (setLayout, setText, setOnClickListener).
 */
public class LayoutDialogBuilder extends CustomBaseDialog {

    public LayoutDialogBuilder(Context context) {
        super(context);
    }
}
