/*
 * Writes a config with an image element and a date dial element through DesignConfigManager, then
 * reads it back with a second manager. It checks that each element returns in order as its own
 * subclass, with its file names and dial position.
 */
package co.caldevo.common.ui.design;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.caldevo.common.WatchmakerDirectories;
import co.caldevo.common.ui.design.config.DateDialConfigElement;
import co.caldevo.common.ui.design.config.Image;
import co.caldevo.common.ui.design.config.ImageConfigElement;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesignConfigTest {

  private final Context mContext = RuntimeEnvironment.getApplication();
  /**
   * The file sits in the design directory that WatchmakerDirectories gives for the Robolectric
   * application.
   */
  private final File mConfigFile =
      new File(new WatchmakerDirectories().getDesignDir(mContext), "watchface.config");

  @Test
  public void configReadsBackIntoItsElementTypes() throws Exception {
    new DesignConfigManager().exportConfig(mConfigFile, new DesignConfig()
        .addElement(new ImageConfigElement().withImage(new Image().withFileName("bg.png")))
        .addElement(new DateDialConfigElement().withDialPosition(0.25f, 0.5f)
            .withDialBackground(new Image().withFileName("dial.png"))));

    List<DesignConfigElement> elements = new DesignConfigManager().importConfig(mConfigFile).getElements();

    assertEquals(2, elements.size());
    assertEquals("bg.png", ((ImageConfigElement) elements.get(0)).getImage().getFileName());
    DateDialConfigElement dial = (DateDialConfigElement) elements.get(1);
    // A delta of 0 demands exactly 0.25 back.
    assertEquals(0.25f, dial.getDialPosition().x, 0);
    assertEquals("dial.png", dial.getDialBackground().getFileName());
  }
}
