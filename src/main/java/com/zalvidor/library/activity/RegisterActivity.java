/*
 * Registers a user through a form. onCreate binds the views, fills the region spinner from a fixed
 * list and starts TeamsCall. When TeamsCall answers, the teams list and the team spinner's names
 * are filled at matching positions. submit reads the form and turns the team position into that
 * team's id. It sends SignupCall only when all five values are non-empty. A TRUE answer stores the
 * values through ZalviDorAccountHelper.register, starts ApplicationRootNavActivity and finishes
 * this activity. Any other answer shows an error and lets the user send again.
 */
package com.zalvidor.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.ActivityBase;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.zalvidor.library.R;
import com.zalvidor.library.model.Team;
import com.zalvidor.library.requests.SignupCall;
import com.zalvidor.library.requests.TeamsCall;
import com.zalvidor.library.util.ZalviDorAccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a new user: forename, surname, email, region and team go to the server, and on success
 * are stored so that later starts skip this screen.
 */
public class RegisterActivity extends ActivityBase {

	/**
	 * These three values, in this order, are the region spinner's items, and the chosen string
	 * itself is what gets sent.
	 */
	private static final String[] REGIONS = {
			ZalviDorAccountHelper.AUSTRALIA, ZalviDorAccountHelper.NEW_ZEALAND, ZalviDorAccountHelper.SOUTH_AFRICA};

	private EditText forename;
	private EditText surname;
	private EditText email;
	private Spinner region;
	private Spinner team;
	private TextView error;
	private View submit;
	private View progress;
	/**
	 * Kept in step with the team spinner's items, which is how submit maps a selected position to
	 * a team id.
	 */
	private final List<Team> teams = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle(R.string.register_title);

		forename = (EditText) findViewById(R.id.register_forename);
		surname = (EditText) findViewById(R.id.register_surname);
		email = (EditText) findViewById(R.id.register_email);
		region = (Spinner) findViewById(R.id.register_region);
		team = (Spinner) findViewById(R.id.register_team);
		error = (TextView) findViewById(R.id.register_error);
		submit = findViewById(R.id.register_submit);
		progress = findViewById(R.id.register_progress);

		region.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, REGIONS));
		TeamsCall.doAsyncGet(new WebApiResponseTaskListener<List<Team>>() {
			@Override
			public void onLoadComplete(Integer taskId, List<Team> response) {
				// A failed load leaves teams empty. The spinner still gets an adapter with no
				// names, so a later submit reports a missing field.
				if (response != null) {
					teams.addAll(response);
				}
				List<String> names = new ArrayList<>();
				for (Team each : teams) {
					names.add(each.getName());
				}
				team.setAdapter(new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		final String forenameValue = forename.getText().toString().trim();
		final String surnameValue = surname.getText().toString().trim();
		final String emailValue = email.getText().toString().trim();
		final String regionValue = (String) region.getSelectedItem();
		// This is -1 (INVALID_POSITION) when nothing is selected, for example before the teams
		// have loaded. The range check turns that into null.
		int teamPosition = team.getSelectedItemPosition();
		// For example, position 2 with five teams loaded sends
		// String.valueOf(teams.get(2).getId()).
		final String teamValue = teamPosition >= 0 && teamPosition < teams.size()
				? String.valueOf(teams.get(teamPosition).getId()) : null;

		// hasRegistered needs all five values, so nothing is sent while one is missing.
		if (TextUtils.isEmpty(forenameValue) || TextUtils.isEmpty(surnameValue) || TextUtils.isEmpty(emailValue)
				|| TextUtils.isEmpty(regionValue) || TextUtils.isEmpty(teamValue)) {
			showError(R.string.register_field_required);
			return;
		}

		// The old error is hidden, and the button is disabled so that no second request goes out
		// while one is pending.
		error.setVisibility(View.GONE);
		submit.setEnabled(false);
		progress.setVisibility(View.VISIBLE);
		SignupCall.doAsyncGet(forenameValue, surnameValue, emailValue, regionValue, teamValue,
				new WebApiResponseTaskListener<Boolean>() {
					@Override
					public void onLoadComplete(Integer taskId, Boolean registered) {
						// The button and the progress indicator are restored on every answer,
						// including a failure.
						submit.setEnabled(true);
						progress.setVisibility(View.GONE);
						// Boolean.TRUE.equals treats a null answer as a failure, with no unboxing
						// exception.
						if (Boolean.TRUE.equals(registered)) {
							// These are the values captured when the form was sent, so edits made
							// during the call are not stored.
							ZalviDorAccountHelper.register(forenameValue, surnameValue, emailValue, regionValue, teamValue);
							startActivity(new Intent(RegisterActivity.this, ApplicationRootNavActivity.class));
							// Finishing removes the form from the back stack.
							finish();
						} else {
							showError(R.string.register_failed);
						}
					}
				});
	}

	private void showError(int messageId) {
		error.setText(messageId);
		error.setVisibility(View.VISIBLE);
	}
}
