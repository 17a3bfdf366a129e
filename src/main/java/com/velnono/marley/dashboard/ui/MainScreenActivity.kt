/*
 * Hosts the main screen with a bottom navigation bar tied to the nav host. onCreate hides the
 * action bar and lets content draw behind the system bars. It creates AppPreferences, turns its
 * theme and language flows into LiveData and observes them for this activity's lifecycle. A
 * coroutine advances a stored counter once per onCreate. The bar is linked to the NavController
 * first, and a custom item listener is then set that takes over item selection.
 */
package com.velnono.marley.dashboard.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.base.localizedResources
import com.velnono.marley.databinding.ActivityMainScreenBinding
import app.datastore.AppPreferences
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.launch
import app.ui.handlers.ThemeModeHandler

class MainScreenActivity : BaseActivity<ActivityMainScreenBinding>() {

    lateinit var appPreferences: AppPreferences

    override fun getViewById(id: Int): View {
        // The !! throws if the layout has no view with this id.
        return binding.root.findViewById<View>(id)!!
    }

    override fun createBinding(): ActivityMainScreenBinding {
        // The view is inflated with no parent. bind throws if a required view is missing from the
        // layout.
        val view = layoutInflater.inflate(R.layout.activity_main_screen, null, false)
        return ActivityMainScreenBinding.bind(view)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        applyStatusBarStyle()

        // Must be set before the observations below, which read its flows.
        appPreferences = AppPreferences(applicationContext)

        // Each emitted ui mode value is passed to ThemeModeHandler.
        appPreferences.uiModeFlow.asLiveData()
            .observe(this, MainScreenObserver(ThemeModeHandler(this)))

        // Counter stored under the splash flag key; wraps back to 0 once it passes 4.
        lifecycleScope.launch {
            val key = getString(R.string.splashFlag)
            val value = appPreferences.splashImageRead(key)
            // With 3 stored, 4 is saved. With 4 stored, 5 exceeds 4 and 0 is saved, so the value
            // cycles through 0 to 4.
            val updated = value + 1
            if (updated > 4)
                appPreferences.splashImageSave(
                    key,
                    0
                )
            else
                appPreferences.splashImageSave(
                    key,
                    updated
                )
        }

        val navView: BottomNavigationView = binding.navView
        // Works only after super.onCreate has set the content view holding the nav host.
        val navController = findNavController(R.id.nav_host_fragment_activity_main_screen)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.available_device_list,
                R.id.discover,
                R.id.support
            )
        )
        // The up arrow is left out on the three top-level destinations.
        setupActionBarWithNavController(navController, appBarConfiguration)
        val navigationItemChangeListener : NavigationBarView.OnItemSelectedListener?=NavigationBarView.OnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.add_device -> {
                }
                else ->{
                    // Navigates to the destination whose id matches the tapped item.
                    NavigationUI.onNavDestinationSelected(item, navController)
                }
            }
            // add_device navigates nowhere, so it returns false and the bar does not show it as
            // selected.
            item.itemId != R.id.add_device
        }

        // This must come before the next line. setupWithNavController installs its own item
        // listener, which the next call replaces. Its listener for destination changes, which
        // checks the matching item, stays.
        navView.setupWithNavController(navController)
        navView.setOnItemSelectedListener(navigationItemChangeListener)

        // The menu is read in the system's language, so the tab titles are set again in the
        // chosen one, as each screen does for its own texts.
        appPreferences.langCodeFlow.asLiveData().observe(this) { langCode ->
            val res = localizedResources(langCode)
            // findItem gives null if the menu lacks the id, and the assignment would then throw.
            navView.menu.findItem(R.id.available_device_list).title = res.getString(R.string.title_device)
            navView.menu.findItem(R.id.support).title = res.getString(R.string.title_support)
            navView.menu.findItem(R.id.add_device).title = res.getString(R.string.title_add_device)
        }
    }

    /**
     * Same function-wrapping observer as in BaseActivity, used here to pass the theme mode to its
     * handler.
     */
    class MainScreenObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
        FunctionAdapter {
        override fun onChanged(value: Any?) { function.invoke(value) }
        override fun getFunctionDelegate(): Function<*> { return function }
        override fun equals(other: Any?): Boolean { return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int { return function.hashCode() }
    }
}
