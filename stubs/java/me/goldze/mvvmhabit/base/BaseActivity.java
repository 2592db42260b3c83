// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base page: binds the layout from {@link #initContentView(Bundle)} with data binding, creates the
 * view model (from {@link #initViewModel()}, or else through ViewModelProvider from the second type
 * argument), sets it on the binding as variable {@link #initVariableId()}, forwards the page's
 * lifecycle to it and carries out its page requests (start an activity, finish).
 *
 * <p>onCreate order: initParam, binding + view model, setStatusBar, initData, initViewObservable.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().watch(getApplication());
        initParam();
        initViewDataBinding(savedInstanceState);
        registerPageRequests();
        setStatusBar();
        initData();
        initViewObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        if (viewModel != null) {
            viewModel.detachActivity(this);
        }
    }

    /** The layout resource of the page. */
    public abstract int initContentView(Bundle savedInstanceState);

    /** The BR id of the layout variable that receives the view model. */
    public abstract int initVariableId();

    /**
     * The page's view model; null (the default) has BaseActivity create the one named by the
     * second type argument through ViewModelProvider. The binding exists when this is called.
     */
    public VM initViewModel() {
        return null;
    }

    /** Reads the page's arguments; runs before the layout is bound. */
    public void initParam() {
    }

    /** Styles the status bar; runs once the layout is bound. */
    public void setStatusBar() {
    }

    /** Fills the page; runs after setStatusBar. */
    public void initData() {
    }

    /** Subscribes to the view model's observables; runs last in onCreate. */
    public void initViewObservable() {
    }

    /** Starts the given activity. */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        int viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            viewModel = (VM) new ViewModelProvider(this).get(viewModelClass());
        }
        binding.setVariable(viewModelId, viewModel);
        binding.setLifecycleOwner(this);
        viewModel.attachActivity(this);
        final BaseViewModel<?> vm = viewModel;
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    vm.onCreate();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    vm.onResume();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    vm.onDestroy();
                }
            }
        });
    }

    /** Carries out what the view model asks of the page. */
    private void registerPageRequests() {
        BaseViewModel<?> vm = viewModel;
        vm.startActivityEvent.observe(this, request -> {
            Intent intent = new Intent(this, request.target);
            if (request.extras != null) {
                intent.putExtras(request.extras);
            }
            startActivity(intent);
        });
        vm.finishEvent.observe(this, ignored -> finish());
    }

    /** The view-model class named by the second type argument of BaseActivity, or BaseViewModel. */
    @SuppressWarnings("unchecked")
    private Class<? extends BaseViewModel> viewModelClass() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseActivity.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[1];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<? extends BaseViewModel>) argument;
                }
                break;
            }
        }
        return BaseViewModel.class;
    }
}
