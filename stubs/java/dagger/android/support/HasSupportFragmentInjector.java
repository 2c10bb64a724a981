/*
 * Stand-in for dagger-android-support's HasSupportFragmentInjector: the served 2.16 is built on
 * android.support Fragments and this app uses AndroidX ones (the original build jetified it; the
 * served jetifier has no command line to do so here).
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {

    AndroidInjector<Fragment> supportFragmentInjector();
}
