/*
 * Callback through which an implementer receives a ParserFragment to bind.
 */
package app.gallery.parser;

import io.zalmedor.pipphotos.ui.parser.ParserFragment;

public interface ParserFragmentCallback {
  void bindParser(ParserFragment fragment);
}
