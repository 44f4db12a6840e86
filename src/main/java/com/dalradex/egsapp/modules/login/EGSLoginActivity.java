/*
 * Hosts the login navigation graph and keeps the centered action-bar title in step with the
 * current destination's label.
 */
package com.dalradex.egsapp.modules.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;

/**
 * 登录页面，承载导航
 */
public class EGSLoginActivity extends EGSBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because findNavController looks up the nav host
        // frag_nav_login inside it.
        setContentView(R.layout.egs_activity_login);
        initView();
        NavController navController = Navigation.findNavController(this, R.id.frag_nav_login);
        // The listener also fires for the destination already shown, so the title set in initView
        // is replaced by that destination's label.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                EGSLoginActivity.this.changeTitle(destination.getLabel());

            }
        });
    }

    private void changeTitle(CharSequence label) {
        // Calls toString on the label, so each destination in the graph needs a label.
        setCenterActionBarTitle(label.toString());
    }

    private void initView() {
        initWhiteActionBar("\u767b\u5f55");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
