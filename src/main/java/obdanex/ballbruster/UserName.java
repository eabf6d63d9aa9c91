/*
 * Shows the score from the finished game and, on submit, normalizes the entered name, then records
 * it locally and submits it with the game id and score on a background thread, while resetting the
 * game's score and closing the screen.
 */
package obdanex.ballbruster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pridevan.onlineScore.Dbhandler;
import pridevan.onlineScore.ScoreSubmission;

public class UserName extends Activity{

	public static String userName;
	EditText name,country;
	Button submit;
	int pid;
	public static int score_=0;
	public static boolean closeFruit=false;
	ScoreSubmission scoresubObj;
	Dbhandler dbhandlerObj; 
	TextView txtView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_enter_name);
		UserName.closeFruit=false;
		scoresubObj=new ScoreSubmission();
		dbhandlerObj=new Dbhandler(this);
		name=(EditText)findViewById(R.id.enterName);	
		submit=(Button)findViewById(R.id.submitButton);
		txtView=(TextView)findViewById(R.id.tv02);
		// Captured here because submit_name resets BallBrusterActivity.score before the background
		// submission runs, so submitProcess sends score_ instead.
		score_=BallBrusterActivity.score;
		txtView.setText(Integer.toString(score_));
	}
	public void submit_name(View v){
	
		// The thread is only started here, and the reset and finish below run without waiting for
		// it.
		threadSubmit();
		BallBrusterActivity.score=0;	
		BallBrusterActivity.point.setText(Integer.toString(BallBrusterActivity.score));
		finish();
		
	}
	public void threadSubmit(){
		try{

			Thread tinvkApp=new Thread(new Runnable() {      
				public void run() {
					synchronized(this)
					{
						submitProcess();
					}
				}
			});
			tinvkApp.start();
		}
		catch(Exception e){
			System.out.println("Tinvokeapp: Exception Found = "+e);
		}
		
	}
	public void submitProcess(){
		pid=Integer.parseInt(BallBrusterActivity.pid_game);
		
		userName=name.getText().toString().trim();
		// An entry that is empty after trimming is sent as NA.
		if(userName.length()==0)
		{
			userName="NA";
		}
		// For example, "  my long name  " trims to "my long name" (12 chars), is cut to "my long
		// na", then becomes "my_long_na".
		if(userName.length()>10)
		userName=userName.substring(0,10);
		userName=userName.replace(" ", "_");
		dbhandlerObj.insert_Details();
		scoresubObj.submitScore(userName, pid, score_);
	}
}
