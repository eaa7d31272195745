// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal): a screen's own design size; nothing reads it here.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    float getSizeInDp();

    boolean isBaseOnWidth();
}
