/*
 * Defines two grid item shapes and exposes them through one entry list built once from values() at
 * class load.
 */
package io.zalmedor.pipphotos.data;

import enumentries.EnumEntryList;
import enumsupport.EnumEntriesFactory;

public enum GridItemShape {
    RECTANGLE,
    SQUARE;

    public static EnumEntryList getEntries()
    {
        return $ENTRIES;
    }

    
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
