/*
 * Displays a fixed, numbered list of game rules in a text view that scrolls on its own. The text
 * is set each time onCreateView inflates the layout, so nothing carries over between views.
 */
package com.galdavo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A simple fragment subclass that shows the game rules.
 */
public class GameRulesFragment extends Fragment {
    // keys of the fragment arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private GameRulesListener listener;
    /**
     * Package-private, assigned in onCreateView, and holds the rules text.
     */
    TextView descText;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public GameRulesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_game_rules, container, false);
        descText = (TextView) v.findViewById(R.id.desc);
        // Rules are separated by a blank line: each one ends with a newline and the next begins
        // with another.
        descText.setText("1. Your referral will be counted only when the person to whom you "+
                "referred this app plays the game and earns 200 points within 24 hours.\n"+
                "\n2. Any kind of malicious, spammy, fraudulent activity found by any user "+
                "will be marked as SPAM and the user will be banned permanently from the app.\n"+
                "\n3. Payment will be released between 11:00 PM to 8:00 AM everday. So do not "+
                "worry if you have played the game without any cheating you will definitely get "+
                "your money.");
        // Lets the TextView scroll its own text when the text is taller than the view.
        descText.setMovementMethod(new ScrollingMovementMethod());
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface GameRulesListener {
    }
}
