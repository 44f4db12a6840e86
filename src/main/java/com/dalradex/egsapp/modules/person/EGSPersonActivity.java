/*
 * Hosts the person screens for one device: the device code from the launching intent is stored in
 * a shared EGSPersonViewModel, and a navigation host switches between fragments. State changes in
 * the ViewModel drive the centred action-bar title, while navigation events hide or restore the
 * action bar and set the list state when the person list is reached. Data setup runs before the
 * layout is inflated, and navigation wiring runs after it.
 */
package com.dalradex.egsapp.modules.person;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;

public class EGSPersonActivity extends EGSBaseActivity {
    private EGSPersonViewModel personViewModel;


    private String mDeviceCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceCode = getIntent().getStringExtra(EGSConst.IntentFlag.DEVICE_CODE);
        // Runs before setContentView so the ViewModel already holds the device code before the
        // layout, and anything it inflates, exists.
        initData();
        setContentView(R.layout.egs_activity_person);
        // Needs the inflated layout, because the NavController is looked up from the
        // frag_nav_person view.
        initView();
    }

    private void initData() {
        personViewModel = createViewModel(EGSPersonViewModel.class);
        personViewModel.saveDeviceCode(mDeviceCode);
        personViewModel.subscribeState().observe(getLifecycleOwner(), new Observer<EGSConst.OperateState>() {
            @Override
            public void onChanged(EGSConst.OperateState operateState) {
                changeActionBar(operateState);
            }
        });

    }

    private void changeTitle(String title) {
        setCenterActionBarTitle(title);
    }

    private void changeActionBar(EGSConst.OperateState operateState) {
        changeTitle(operateState.getTitle());//修改标题

    }


    private void initView() {
        initWhiteActionBar("人员管理");
        NavController navController = Navigation.findNavController(this, R.id.frag_nav_person);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                //如果是人员选择界面，则隐藏标题等信息
                if (destination.getId() == R.id.fragmentPersonSelect) {
                    hideActionBar();
                } else {
                    hideActionBar(false);
                }
                // Reaching the list sets DEVICE_PERSON_LIST, which the state observer in initData
                // turns into the matching title.
                if (destination.getId() == R.id.fragmentPersonList) {
                    personViewModel.setState(EGSConst.OperateState.DEVICE_PERSON_LIST);
                }
            }
        });
    }
}
