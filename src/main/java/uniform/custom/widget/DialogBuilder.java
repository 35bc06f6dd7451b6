/*
 * Static factories for the app's dialogs; most return a new LayoutDialogBuilder on each call,
 * typed either as itself or as its base CustomBaseDialog, while createCustomDialog returns a
 * CustomLayoutDialog.
 */
package uniform.custom.widget;

import android.content.Context;

/**
 * Makes the app's dialogs.
 */
public class DialogBuilder {

    public static LayoutDialogBuilder create(Context context) {
        return new LayoutDialogBuilder(context);
    }

    public static LayoutDialogBuilder with(Context context) {
        return create(context);
    }

    public static LayoutDialogBuilder buildLayoutDialog(Context context) {
        return create(context);
    }

    /**
     * This and the next three factories are the same as create, with only the declared return type
     * narrowed to CustomBaseDialog.
     */
    public static CustomBaseDialog buildConfirmDialog(Context context) {
        return create(context);
    }

    public static CustomBaseDialog buildDialog(Context context) {
        return create(context);
    }

    public static CustomBaseDialog createDialog(Context context) {
        return create(context);
    }

    public static CustomBaseDialog createConfirmDialog(Context context) {
        return create(context);
    }

    public static CustomLayoutDialog createCustomDialog(Context context) {
        return new CustomLayoutDialog(context);
    }
}
