/*
 * Starts the application: it configures SDK logging, creates process-wide singletons and, in the
 * main process only, configures BeeProManager and attaches it to ContextSingleton. The block
 * locked on SdkEnvironment runs first, so SdkEnvironment.context is set before the core managers
 * are initialized with it. Each singleton is created with check, lock, recheck, so at most one
 * instance exists even if threads race. The process name is found by matching this pid among the
 * running processes, and any other process skips the final block.
 */
package com.velnono.marley

import android.app.ActivityManager
import android.os.Build
import app.common.ContextSingleton
import app.sync.DeviceFinder
import app.DebugApplication
import beepro.BeeProConfig
import com.realsil.sdk.bbpro.BeeProManager
import common.ContextManager
import core.BluetoothManager
import core.CoreSdkManager
import java.util.Arrays
import logging.Logger
import manager.SupportManager
import sdk.SdkEnvironment
import support.SupportSdkManager
import sdk.AppSingleton

class MyApplication : DebugApplication() {
  override fun onCreate() {
      // Call the superclass's onCreate() method first.
      super.onCreate()
      // The lock keeps concurrent initializers from interleaving; an already-set context is kept,
      // not replaced.
      synchronized(SdkEnvironment::class.java) {
        if(SdkEnvironment.context == null)
            SdkEnvironment.context = this.applicationContext
        Logger.configure(String.format("%s:%s:%s", "com.realsil.sdk", "rtk-core", "1.4.2"), true)
        SdkEnvironment.debugEnabled = true
        SdkEnvironment.printLog = true
        Logger.logTag = "Realtek"
        Logger.printLog = true
        Logger.globalLogLevel = 1
        Logger.debug("RtkConfigure{"
            + String.format("\n\tdebugEnabled=%b, printLog=%b, logTag=%s, globalLogLevel=0x%02X",
                true, true, "Realtek", 1) + "\n}")
        // Both managers receive SdkEnvironment.context, which is this application context unless
        // another caller set it first.
        if (CoreSdkManager.instance == null)
            CoreSdkManager.initialize(SdkEnvironment.context)
        if (SupportSdkManager.instance == null)
            SupportSdkManager.initialize(SdkEnvironment.context)
        val context = SdkEnvironment.context
        if (BluetoothManager.instance == null) {
            synchronized(BluetoothManager::class.java) {
                // The inner recheck stops a second instance if another thread created one between
                // the outer check and acquiring the lock.
                if (BluetoothManager.instance == null) {
                    BluetoothManager.instance = BluetoothManager(context)
                }
            }
        }

        Logger.debug("DeviceInfo{" +
            "SDK_INT: ${Build.VERSION.SDK_INT}" +
            "\nDevice name: ${Build.DEVICE}" +
            "\nAndroid Version: ${Build.VERSION.RELEASE}" +
            "\nManufacture: ${Build.MANUFACTURER}" +
            "\nModel: ${Build.MODEL}" +
            "\nsupportedABIS: ${Arrays.toString(Build.SUPPORTED_ABIS)}" +
            "}")
      }
      SdkEnvironment.printLog = true
      // The logger is configured again here with a different module identifier, after the locked
      // block.
      Logger.configure(String.format("%s:%s:%s", "com.realsil.sdk", "rtk-support", "unspecified"), true)

      if (SupportManager.instance == null) {
          synchronized(SupportManager::class.java) {
              if (SupportManager.instance == null) {
                  SupportManager.instance = SupportManager(applicationContext)
              }
          }
      }
      if (ContextManager.instance == null) {
          synchronized(ContextManager::class.java) {
              if (ContextManager.instance == null) {
                  ContextManager.instance = ContextManager(applicationContext)
              }
          }
      }
      applicationContext
      if (DeviceFinder.instance == null) {
      synchronized(DeviceFinder::class.java) {
          if (DeviceFinder.instance == null) {
              DeviceFinder.instance = DeviceFinder(this)
          }
      }
      }

      val pid = android.os.Process.myPid()
      val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
      val runningAppProcesses = manager.runningAppProcesses
      // processName stays empty when the list is null or no entry has this pid, and then the
      // main-process block below is skipped.
      var processName = ""
      if (runningAppProcesses != null) {
        for (process in runningAppProcesses) {
      if (process.pid == pid) {
        processName = process.processName
        break
      }
        }
      }


      // The default main process has a name equal to packageName; a process declared as ":remote"
      // is named packageName plus ":remote" and skips this block.
      if (processName == packageName) {
      if (AppSingleton.instance == null) {
          synchronized(AppSingleton::class.java) {
              if (AppSingleton.instance == null) {
                  AppSingleton.instance = AppSingleton(this)
              }
          }
      }

      val beeProConfig = BeeProConfig()
      beeProConfig.isEnableDebug = true
      beeProConfig.isEnableSdk = true
      beeProConfig.isEnableBle = true
      // Debug, SDK and BLE are enabled on the manager before it is stored in ContextSingleton and
      // given the listener below.
      BeeProManager.getInstance(this).configure(beeProConfig)

      // initialize runs before instance is read in the following lines.
      ContextSingleton.initialize(this)

      if (ContextSingleton.instance == null) {
          Logger.error("please call setup(Context, BeeProManager) first")
      }

      ContextSingleton.instance!!.beeProManager = BeeProManager.getInstance(this)
      // The ?. skips registration when beeProManager is null.
      ContextSingleton.instance!!.beeProManager?.registerListener(ContextSingleton.instance!!.listener)
      }
  }
}
