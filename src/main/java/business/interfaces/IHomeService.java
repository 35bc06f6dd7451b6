/*
 * Contract with one init method that receives an Activity, reached through
 * BusinessHub.getHomeService.
 */
package business.interfaces;

import android.app.Activity;

public interface IHomeService {

    void init(Activity activity);
}
