/*
 * Checks through Glide's registry that string models starting with "oss:" get an OssModelLoader
 * among their loaders, and that a plain file path does not.
 */
package h.b.d.c0.loader;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OssModelLoaderTest {

    /** The app's Glide module claims "oss:" strings for the OSS loader; other strings pass by it. */
    @Test
    public void glideRoutesOssStringsToOssLoader() {
        // Glide.get builds the Glide instance with the app's registered Glide module, so the
        // registry holds the app's loaders.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getModelLoaders returns only the loaders that report they can handle this model.
        List<ModelLoader<String, ?>> oss = glide.getRegistry().getModelLoaders("oss:bucket/a.jpg");
        assertTrue(oss.stream().anyMatch(l -> l instanceof OssModelLoader));
        List<ModelLoader<String, ?>> plain = glide.getRegistry().getModelLoaders("/sdcard/a.jpg");
        assertTrue(plain.stream().noneMatch(l -> l instanceof OssModelLoader));
    }
}
