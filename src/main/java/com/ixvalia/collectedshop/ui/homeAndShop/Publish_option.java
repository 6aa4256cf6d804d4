/*
 * Lets the user choose between publishing goods and publishing a service. Each button starts its
 * publish screen and finishes this one, so this chooser leaves the back stack. The back key is
 * redirected to the main screen instead of simply closing this activity.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.ui.MainActivity;

public class Publish_option extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_option);

        Button btnPublishGoods = (Button) findViewById(R.id.Pubish_Comm);
        Button btnPublishServe = (Button) findViewById(R.id.publis_serve);

        btnPublishGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Publish_option.this,PublishGoodsActivity.class);
                startActivity(intent);
                // Finishing here means that leaving the publish screen does not return to this
                // chooser.
                finish();
            }
        });
        btnPublishServe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Publish_option.this,PublishServeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    //重写点击返回键的逻辑
    @Override
    public void onBackPressed() {
        // Launches the main screen explicitly and then finishes, rather than relying on the
        // default back behaviour.
        Intent back =new Intent(Publish_option.this, MainActivity.class);
        startActivity(back);
        finish();
}
}
