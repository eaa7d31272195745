// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal): marker for screens that opt out of size adaptation; nothing reads it here.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
