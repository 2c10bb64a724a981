/*
 * Stand-in for dagger-android-support's AndroidSupportInjectionModule on AndroidX Fragments (see
 * HasSupportFragmentInjector): the module that declares the map of fragment injector factories.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;
import dagger.multibindings.Multibinds;

import java.util.Map;

@Module(includes = AndroidInjectionModule.class)
public abstract class AndroidSupportInjectionModule {

    /**
     * Lacks the real module's string-keyed map of fragment injector factories.
     */
    @Multibinds
    abstract Map<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>> supportFragmentInjectorFactories();

    private AndroidSupportInjectionModule() {
    }
}
