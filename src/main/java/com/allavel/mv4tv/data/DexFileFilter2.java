package com.allavel.mv4tv.data;

import java.io.File;
import java.io.FilenameFilter;

final class DexFileFilter2 implements FilenameFilter{

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".dex");
    }
}
