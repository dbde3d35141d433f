// Stand-in for the GameMaker runner's activity (the host engine): it only makes itself CurrentActivity.
package com.nordevia.block.noob.pro.hacker.god.herobrine.craft;

import android.app.Activity;
import android.os.Bundle;

public class RunnerActivity extends Activity
{
    public static RunnerActivity CurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
    }
}
