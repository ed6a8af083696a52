// Replacement for AndroidAutoSize's CancelAdapt: the marker interface of screens that opt out of size adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
