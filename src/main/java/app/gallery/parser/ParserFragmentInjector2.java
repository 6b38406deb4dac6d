package app.gallery.parser;

import app.image.ImageLoader;
import app.model.ContentViewLogger;
import io.zalmedor.pipphotos.ui.parser.ParserFragment;

public final class ParserFragmentInjector2 {
   public static void setInputSource(ParserFragment fragment, ImageLoader<String> input) {
      fragment.imageLoader = input;
   }

   public static void setInputSource(ParserFragment fragment, ContentViewLogger input) {
      fragment.answers = input;
   }
}
