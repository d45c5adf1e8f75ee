/*
 * Robolectric tests that launch MainActivity through the package's launch intent and check the
 * resources and themes it ends up with. JUnit makes a new test instance for each test method, so
 * each test gets its own activity from the field initialisers. The tests cover the manifest theme,
 * AppTheme attributes, named settings, a packaged bitmap, a raw font header, and that every
 * generated R id maps back to its own name.
 */
package norrevio.pam.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives the activity through create, start and resume, so onCreate has already
     * swapped in AppTheme.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("norrevio.pam.mobile")).setup().get();
    private final Resources res = activity.getResources();

    @Test
    public void launcherStartsMainActivityInAppTheme() {
        // The launch intent carries the launcher category, so a non-null set shows the activity
        // came from it.
        assertNotNull(activity.getIntent().getCategories());
        assertEquals("PAM", activity.getTitle());
        assertEquals(R.mipmap.ic_launcher, activity.getApplicationInfo().icon);
        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }

    @Test
    public void splashThemeShowsImageOnBackgroundColour() throws Exception {
        // This reads the manifest theme rather than getThemeResId, which reports AppTheme after
        // onCreate.
        int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
        // The window background is expected to be a layer list, with a colour in layer 0 and a
        // bitmap in layer 1.
        var layers = (LayerDrawable) activity.obtainStyledAttributes(theme, new int[] {android.R.attr.windowBackground}).getDrawable(0);
        assertEquals(activity.getColor(R.color.splashscreen_background), ((ColorDrawable) layers.getDrawable(0)).getColor());
        assertTrue(layers.getDrawable(1) instanceof BitmapDrawable);
    }

    @Test
    public void appThemeHasPrimaryColourAndResetEditText() {
        assertEquals(R.color.colorPrimary, activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary}).getResourceId(0, 0));
        // The shadow records which resource id the EditText background was inflated from.
        assertEquals(R.drawable.rn_edit_text_material, shadowOf(new EditText(activity).getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsResolveByName() {
        // Each pair holds a type/name key and its expected text; the type is in the key, so
        // getIdentifier is passed null as its type.
        String[][] settings = {{"string/expo_splash_screen_resize_mode", "contain"}, {"string/expo_splash_screen_status_bar_translucent", "false"},
                {"string/expo_system_ui_user_interface_style", "light"}, {"integer/react_native_dev_server_port", "8081"}};
        for (String[] setting : settings) {
            assertEquals(setting[1], res.getText(res.getIdentifier(setting[0], null, activity.getPackageName())));
        }
    }

    @Test
    public void bundledImageIsThePackagedOne() {
        assertEquals(48, BitmapFactory.decodeResource(res, R.drawable.node_modules_exporouter_assets_error).getWidth());
    }

    @Test
    public void iconFontIsTrueType() throws Exception {
        // Every TrueType font file begins with the sfnt version bytes 0, 1, 0, 0.
        assertArrayEquals(new byte[] {0, 1, 0, 0}, res.openRawResource(
                R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign).readNBytes(4));
    }

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        // Each nested R class (string, drawable and so on) holds static int ids, so getInt takes
        // null. Dots in the resource name become underscores, which matches the underscored
        // package prefix.
        for (var type : R.class.getDeclaredClasses()) {
            for (var field : type.getFields()) {
                assertEquals("norrevio_pam_mobile:" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)).replace('.', '_'));
            }
        }
    }
}
