/*
 * Process-wide holder with a single instance and one MutableLiveData<Boolean>, both created when
 * the class loads. The LiveData holds null until a value is set.
 */
package app.callbacks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SharedStateViewModel extends ViewModel {
	public static final SharedStateViewModel instance;
	public static final MutableLiveData<Boolean> liveData;

	static {
		SharedStateViewModel viewModel = new SharedStateViewModel();
		instance = viewModel;
		liveData = new MutableLiveData<>();
	}

	private SharedStateViewModel() {
	}
}
