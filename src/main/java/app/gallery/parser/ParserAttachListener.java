/*
 * Declares one callback that receives a ParserDisclaimerFragment when it is attached.
 */
package app.gallery.parser;

public interface ParserAttachListener {
   void onAttachFragment(ParserDisclaimerFragment fragment);
}
