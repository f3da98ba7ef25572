/*
 * Stand-ins for Expo's host side: the package that creates each module of the generated list and
 * hands it an AppContext, the ReactHost factory, the delegate wrapper and the lifecycle dispatcher.
 */
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder

class ExpoModulesPackage : ReactPackage {
  override fun createNativeModules(reactContext: Context): List<ModuleHolder> {
    val appContext = AppContext(reactContext)
    return ExpoModulesPackageList().modulesList.map { type ->
      ModuleHolder(type.getDeclaredConstructor().newInstance().also { it.appContext = appContext })
    }
  }
}

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>) = ReactHost(context, packageList)
}

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  isNewArchitectureEnabled: Boolean,
  private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
}

/** No package of the generated list listens to the application's lifecycle: there is nobody to tell. */
object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {}

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
