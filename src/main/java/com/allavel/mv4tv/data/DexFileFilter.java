/*
 * Accepts names ending in ".dex", case-sensitive; updateLibrary uses it to find dex files to
 * delete.
 */
package com.allavel.mv4tv.data;

import java.io.File;
import java.io.FilenameFilter;

final class DexFileFilter
  implements FilenameFilter
{
  @Override
  public final boolean accept(File dir, String name)
  {
    return name.endsWith(".dex");
  }
}
