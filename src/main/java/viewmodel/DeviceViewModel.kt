package viewmodel

import viewmodel.prod.MarleyViewModel

/**
 * The saved devices' view model under the name the customize-controls screen uses: the same
 * MarleyViewModel, whose getDeviceState(address) follows one saved device.
 */
typealias DeviceViewModel = MarleyViewModel
