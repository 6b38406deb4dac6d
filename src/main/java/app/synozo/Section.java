/*
 * Immutable title with start and end bounds. The adapter compares start against photo indices and
 * end against adapter positions; the constructor checks only that the title is non-null.
 */
package app.synozo;

import kotlin.jvm.internal.Intrinsics;

public final class Section {
  public final CharSequence title;
  public final int start;
  public final int end;
  public final CharSequence getTitle() {
    return this.title;
  }

  public final int getStart() {
    return this.start;
  }

  public final int getEnd() {
    return this.end;
  }

  public Section(int start, int end, CharSequence header) {
    Intrinsics.checkParameterIsNotNull(header, "title");
    this.start = start;
    this.end = end;
    this.title = header;
  }

}
