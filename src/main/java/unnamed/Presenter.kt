package unnamed

import com.dorvetor.tybase.vm.BaseViewModel

/** The mine page's view model. */
class Presenter : BaseViewModel()
