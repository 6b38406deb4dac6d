/*
 * Writes dependencies into ParserFragment's public fields, with the overload picked by argument
 * type: the image adapter goes to imageLoader and the logger goes to answers.
 */
package app.gallery.parser;

import h.b.d.c0.image.ImageAdapter;
import app.model.ContentViewLogger;
import io.zalmedor.pipphotos.ui.parser.ParserFragment;

public final class ParserFragmentInjector2 {
   public static void setInputSource(ParserFragment fragment, ImageAdapter<String> input) {
      fragment.imageLoader = input;
   }

   public static void setInputSource(ParserFragment fragment, ContentViewLogger input) {
      fragment.answers = input;
   }
}
