/*
 * Contract with one method, onDestory, which receives the Activity concerned.
 */
package business.interfaces;

import android.app.Activity;

public interface IAccountManager {

    void onDestory(Activity activity);
}
