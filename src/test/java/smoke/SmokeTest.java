package smoke;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
  @Test public void runs() {
    assertNotNull(new RecyclerView(RuntimeEnvironment.getApplication()));
    assertEquals("示例听书", RuntimeEnvironment.getApplication().getString(com.baidu.calranex.R.string.app_name));
  }
}
