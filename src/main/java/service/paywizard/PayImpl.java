package service.paywizard;

import android.app.Activity;

import service.interfaces.IPay;

/**
 * Wallet ("pay"). The maker's wallet can't be reached here, so there is no wallet page to open.
 */
public class PayImpl implements IPay {

    @Override
    public void openWallet(Activity activity) {
    }
}
