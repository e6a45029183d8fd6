/*
 * A java.io.FileFilter whose kind, fixed at construction, picks one of four static predicates to
 * test each File, so one class serves several listing filters.
 */
package com.telmerel.android.ui;

import java.io.File;
import java.io.FileFilter;

public final class FilesScreenFileFilter implements FileFilter {
    // Selects which filter accept() applies.
    public final int kind;

    public FilesScreenFileFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean accept(File file) {
        // Kinds 0 and 1 use the refreshDir helpers and 2 uses isDirectory; 3 and any other value,
        // including negatives, fall to isRegularFile.
        switch (this.kind) {
            case 0:
                return FilesScreenKt$FilesScreen$refreshDir$1$1$1$1.isVisibleDirectory(file);
            case 1:
                return FilesScreenKt$FilesScreen$refreshDir$1$1$1$1.isVisibleFile(file);
            case 2:
                return FilesScreenKt.isDirectory(file);
            default:
                return FilesScreenKt.isRegularFile(file);
        }
    }
}
