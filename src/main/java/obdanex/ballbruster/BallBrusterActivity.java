/*
 * Runs a match-three ball game on a TableLayout grid of ImageViews, one per cell. Each view's id
 * is row*100+col, and its ball type (0 to 7, an index into imageArray) lives in arlist, with a
 * row-major flat copy in arraylist. Taps go through ButtonListener: a first tap selects a ball, a
 * second tap within one row and one column swaps the two, and check looks for runs of three or
 * more through the tapped cell. Matched cells are marked in store or store_vertical, drawn as
 * blast pictures and scored; after 300 ms newGameAgain rebuilds the table, keeping unmarked balls
 * in place and giving marked cells new random balls, and autoCheck rescans the whole board through
 * check_first until no run remains. Worker threads fetch the day, month and year top scores and
 * refresh the bottom ad every 10 seconds, handing view changes back to the main thread through
 * handler. The back key opens a dialog that offers leaving and, from 1000 points up, score
 * submission.
 */
package obdanex.ballbruster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pridevan.onlineScore.ScoreGet;
import pridevan.onlineScore.ScoreRecord;
import pridevan.onlineScore.XMLParser;

/**
 * Game state is kept in instance fields shared by the inner ButtonListener and the outer methods;
 * score, ROW_COUNT and COL_COUNT are static, so they outlive one instance of the activity within
 * the process.
 */
public class BallBrusterActivity extends Activity {

	/**
	 * Score label, rewritten after every blast.
	 */
	public static TextView point;
	
	/**
	 * Passed unchanged, as strings, to each of the three getScore calls in Process.
	 */
	public static String pid_game = "719";
	public static String score_row = "10";
	
	ImageView imgAdsBottom;
	ImageView imgAdsTop;
	Timer myTimer;
	WebView mwebView;
	private String UserAgent;
	
	Intent result;
	
	/**
	 * Running total. onCreate and the leave choices of the back-key dialog reset it to 0, while
	 * the submit choice leaves it set.
	 */
	static int score = 0;
	/**
	 * Board size, -1 until newGame sets it from startgame's measurement; every grid array is
	 * allocated with these sizes.
	 */
	private static int ROW_COUNT = -1;
	private static int COL_COUNT = -1;
	
	Button button1;
	Button button2;
	Button button3;
	Button submit;
	
	private Context context;
	private ButtonListener buttonListener;
	
	/**
	 * Horizontal-run marker per cell: -1 for none, else the cell's flat index row*COL_COUNT+col
	 * (blast_autoCheck writes 9 instead). newGameAgain treats any value other than -1 as a blasted
	 * cell that gets a new ball.
	 */
	private int[][] store;
	/**
	 * Ball type per cell, 0 to imageArray.length-1; check and check_first read runs from it.
	 */
	private int[][] arlist;
	/**
	 * Same encoding as store, for the vertical run through the checked cell.
	 */
	private int[][] store_vertical;
	/**
	 * Surviving ball types in reading order, sized so that every cell could survive.
	 */
	private int[] arlist_when_destroy;
	
	ScaleAnimation scale; 
	
	EditText country;
	
	TextView txtView;
	
	ScoreGet scoregetObj = new ScoreGet();
	ScoreRecord scorerecordObj  = new ScoreRecord();
	
	EditText name;
	String userName;
	
	ImageView img_btn;
	
	TableLayout tl;
	
    public TableRow tr;
    
    TextView yearTop;
    TextView monthTop;
    TextView todayTop ;
    
 /**
  * Created with the activity on the main thread, so runnables posted to it from timer or worker
  * threads run where views may be changed.
  */
 private Handler handler = new Handler();
	
	
	/**
	 * Runs on a new thread each ad-timer tick and only posts doUpdateAds back to handler.
	 */
	private Runnable doBackGroundProcessing = new Runnable() {
		@Override
		public void run() {
			backgroundThreadProcessing();
		}
	};
	
	/**
	 * Top-score texts written by Process on a worker thread and shown by thread(); "0" until a
	 * fetch has finished.
	 */
	String todayTopScoreUpdate = "0";
	String monthTopScoreUpdate = "0";
	String yearTopScoreUpdate = "0";
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        buttonListener = new ButtonListener();
        
        // Must exist before startgame, since createImageButton appends each new cell's type to it.
        arraylist = new ArrayList<Integer>();
        
        tl = (TableLayout) findViewById(R.id.main_table);
        
        point = (TextView)findViewById(R.id.score);  
        
        monthTop = (TextView)findViewById(R.id.monthTop);
        todayTop = (TextView)findViewById(R.id.todayTop);
        yearTop = (TextView)findViewById(R.id.yearTop);
        
        // score is static, so it is reset here in case an earlier instance left a value.
        score = 0;
        point.setText(Integer.toString(score));
      
        fetchAdd();
        
        thread();
        
        // tl must already be found, since newGame adds its rows to it.
        startgame();
    }

	/**
	 * Shares the WebView's user-agent string through Ads.AppUserAgent, shows the downloaded bottom
	 * ad or the bundled default, and starts the refresh timer. isDBottomTarget records which image
	 * is on screen so BottomAdsClick opens the matching link.
	 */
	private void fetchAdd() {
		
		mwebView = (WebView) findViewById(R.id.webView1);
        UserAgent = mwebView.getSettings().getUserAgentString();
        Ads.AppUserAgent = UserAgent; 
        imgAdsBottom = (ImageView) findViewById(R.id.bottomAds);
        
        if (Ads.bottomImage != null) {
			// Downloaded ad available
			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		} else {
			// Default ad
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}
        
        
        // Refresh banner ads periodically
        runNewTimer();
	}
	
	/**
	 * Starts one background fetch of the three top scores, then copies the score fields into the
	 * three labels.
	 */
	private void thread() {
		try{
				
				new Thread(new Runnable(){ 
					
					public void run() 
					{ 
						
						// Process reads each result from the static XMLParser.objScore, so holding
						// this lock keeps fetch threads started here from interleaving their
						// getScore calls and reads.
						synchronized(XMLParser.class){ 
							
							Process();

					    	}
						
					} 
					
					}).start(); 
				
			// These run as soon as start() returns, not after Process, so the labels show what an
			// earlier fetch stored, or "0" before any has finished; later calls from
			// ButtonListener bring newer values on screen.
			todayTop.setText(todayTopScoreUpdate);
			monthTop.setText(monthTopScoreUpdate);
			yearTop.setText(yearTopScoreUpdate);
			
			}catch (Exception e) {
				System.out.println("Tinvokeapp: Exception Found = " + e);
				
			}
	}
    
    /**
     * Fetches day, month and year in that order and reads XMLParser.objScore[0] right after each
     * request, before the next one runs, so each field takes the result of its own period.
     */
    private void Process() {
    				//getting score
    	
    				scoregetObj.getScore("day", pid_game, score_row);
					todayTopScoreUpdate = XMLParser.objScore[0].GetScore();
					scoregetObj.getScore("month", pid_game, score_row);
					monthTopScoreUpdate = XMLParser.objScore[0].GetScore();
					scoregetObj.getScore("year", pid_game, score_row);
					yearTopScoreUpdate = XMLParser.objScore[0].GetScore();
		}
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        // Only the first back event of a press is handled; held-key repeats fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
    	//Handle the back button
        
        	final Dialog dialog=new Dialog(this);
        	
        	// Below 1000 points the dialog offers leaving or staying; from 1000 up it adds a
        	// submit choice.
        	if(score<1000)
        	{
        		dialog.setContentView(R.layout.custom);
        		dialog.setTitle("Your score : "+score);
        		dialog.setCancelable(true);
        		
        		txtView = (TextView) dialog.findViewById(R.id.textView);
        		txtView.setText("Do you want to go Main Menu ?");
        		
        		button1 = (Button) dialog.findViewById(R.id.Button01);
        		// Alpha 140 of 255 makes the button backgrounds partly see-through.
        		button1.getBackground().setAlpha(140);
        		
        		button2 = (Button) dialog.findViewById(R.id.Button02);
        		button2.getBackground().setAlpha(140);
        				
        		button1.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				dialog.dismiss(); 
        				// Leaving without submitting clears the static score before exit().
        				score=0;
        				exit();
        			}
        		});
	        			 
        	  	button2.setOnClickListener(new View.OnClickListener() {
        	  		public void onClick(View v) {
        	  			dialog.dismiss();
        	  		}
        	  	});
	        	
        	}
        	else
        	{
        		dialog.setContentView(R.layout.custom_submit);
        		dialog.setTitle("Your score :  "+score);
        		dialog.setCancelable(true);
        		
        		txtView = (TextView) dialog.findViewById(R.id.textView);
        		txtView.setText("Do you want to submit score ?");
        		
        		button1 = (Button) dialog.findViewById(R.id.Button01);
        		button1.getBackground().setAlpha(140);
        		
        		button2 = (Button) dialog.findViewById(R.id.Button02);
        		button2.getBackground().setAlpha(140);
        		
        		button3 = (Button) dialog.findViewById(R.id.Button03);
        		button3.getBackground().setAlpha(140);
        				
        		button1.setOnClickListener(new View.OnClickListener() {
      	  			public void onClick(View v) {
      	  				dialog.dismiss(); 
      	  				// Submit: finishes this game and opens UserName without clearing score.
      	  				finish();
      	  				Intent intent =new Intent(BallBrusterActivity.this, UserName.class);
      	  				startActivity(intent);
	        		}
	        	});
	        			 
        	  	button2.setOnClickListener(new View.OnClickListener() {
        	  		public void onClick(View v) {
        	  			dialog.dismiss();
        	  			score = 0;
        	  			exit();	
        	  		}
        	  	});
        	  	
        	  	button3.setOnClickListener(new View.OnClickListener() {
        	  		public void onClick(View v) {
        	  			dialog.dismiss();
        	  		}
        	  	});
	        	
        	}
        	dialog.show();
	        // Returning true consumes the back press, so the activity closes only through a dialog
	        // choice that calls finish or exit.
	        return true;
        	}
        	else 
        	{
        		return super.onKeyDown(keyCode, event);
	        }
        	}
        
    
    
    /**
     * Rows are screen height divided by the ball bitmap's height; columns are screen width divided
     * by its width, minus two. For example, an 800 by 480 pixel display with a 60 by 60 bitmap
     * gives 800/60 = 13 rows and 480/60 - 2 = 6 columns, by integer division.
     */
    public void startgame()
	{
		//finding the size of screen
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		//finding height and width of ball
		BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.b1);
		int img_height = bd.getBitmap().getHeight();
		int img_width = bd.getBitmap().getWidth();
		
		int x = height/img_height;
		int y = (width/img_width);
		y= y-2;
		newGame(x,y);
	}
	
    
    /**
     * Allocates every grid array for r rows and c columns, fills the table with random balls row
     * by row, then runs autoCheck so runs on the starting board are cleared before play.
     */
    private void newGame(int r, int c) {
	
	ROW_COUNT = r;
	COL_COUNT = c;
	
	// grid of ball types and the match marker grids
	arlist = new int[ROW_COUNT][COL_COUNT];

	store = new int[ROW_COUNT][COL_COUNT];
	store_vertical = new int[ROW_COUNT][COL_COUNT];
	
	arlist_when_destroy = new int[ROW_COUNT * COL_COUNT];

	// 500 slots hold the matched indices collected in one board scan; firstCheckDistinct keeps the
	// same length because the de-duplication copies into it slot by slot.
	firstCheck = new int[500];
	firstCheckDistinct = new int[firstCheck.length];
	
	// Row views are created with the table's own context.
	context = tl.getContext();

	for (int i = 0; i < ROW_COUNT; i++) {
	    tr = new TableRow(context);
	    
	    for (int j = 0; j < COL_COUNT; j++) {
		tr.addView(createImageButton(i, j));
	    }
	    tl.addView(tr);
	}
	// isStarting is still true here, so each cascade found runs at once and adds no score.
	autoCheck();
    }
    
    
    private int[] firstCheck;
    private int[] firstCheckDistinct;

    /**
     * Every flat index check_first reports during one autoCheck scan, written at totalCounter. A
     * cell inside a horizontal run of three reports all three indices, so that run alone fills
     * nine slots.
     */
    public int[] totalArray = new int[500];
    /**
     * Cells counted by the blast method in progress; each of them resets it to 0 after scoring.
     */
    int counter = 0;
    int xi = 0;
    int yi = 0;
    
    /**
     * Ball drawables indexed by type; its length, 8, is the range of random ball types.
     */
    public int[] imageArray = {R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6,R.drawable.b7,R.drawable.b8};
    
/**
 * Write cursor into totalArray; autoCheck resets it after each full scan so the next scan starts
 * at slot 0.
 */
int totalCounter = 0; 

Random randomGenerator = new Random();


/**
 * Handles every ball tap and holds the logic that follows it: selection, swap, run check, blast
 * and delayed rebuild.
 */
private class ButtonListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
    	
    	// From the first tap on, blasts are scored and autoCheck cascades wait 300 ms between
    	// steps.
    	isStarting = false;
    	
    	//copy the elements from arrray into arraylist
		arraylist.clear();
		for (int i = 0; i < ROW_COUNT; i++) {
			for (int j = 0; j < COL_COUNT; j++) {
		
				arraylist.add(arlist[i][j]);
			}
		}
		
		threadCounter = threadCounter + 1;
		
		// refresh the top scores now and then
		if(threadCounter%40==0 || threadCounter == 10 || threadCounter ==5 ||threadCounter == 15)
		{
			thread();
		}
    	
	    int id = v.getId();
	
	    // Decodes the id set in createImageButton: id 205 gives row 2, column 5.
	    int x = id / 100;
	    int y = id % 100;
	
	    int i = arlist[x][y];      
	    // Flat index of the tapped cell, the same encoding store uses.
	    int ele = (COL_COUNT * x) + y;

	    ImageView selectImage = (ImageView) v;

	    // No selection yet: this ball gets the looping frame animation and becomes firstCard.
	    if (firstCard == null) {
			firstCard = new PuzzleImage(selectImage, x, y);
			
	        firstCard.button.setBackgroundResource(R.layout.bg_animation);
	        
	        frameAnimation = (AnimationDrawable) firstCard.button.getBackground();
			
	        frameAnimation.start();
	
			}
		
	    else {
		
		// If I click the same ball again
			if (firstCard.x == x && firstCard.y == y) {
				
			    frameAnimation.stop();
			    
			    firstCard.button.setBackgroundColor(0x000000);
			    
			    firstCard = null;
			    return;	
			}
		// A second, different cell: SwapImage either swaps the two or moves the selection here.
		secondCard = new PuzzleImage(selectImage, x, y);

		// Exchange the position of ball 
	    SwapImage();
	    }
	    int temp = 0;
	    // SwapImage changes only arraylist, so the new order is copied back into arlist before
	    // check reads it.
	    for (int m = 0; m < ROW_COUNT; m++) {
	    	for(int n = 0; n<COL_COUNT;n++)
	    	{
	    		arlist[m][n] = arraylist.get(temp);
	    		
	    		temp=temp+1;
	    	}
	    }
	    
	    // After a swap this is the type that came from firstCard's cell.
	    int z = arlist[x][y];
	    
	//Check blast condition
	    check(x, y, z, ele); 
	    
	} 
	
	/**
	 * Accepts the second cell when its row and its column each differ from the first by at most
	 * one, so diagonal neighbours count: (2,3) then (3,4) is a move, (2,3) then (2,5) is not.
	 */
	private boolean checkMove() {
		

	    int tempRowPrev = firstCard.y;
	    int tempColPrev = firstCard.x;

	    int tempRow = secondCard.y;
	    int tempCol = secondCard.x;

	    boolean ismove = false;

	    if (tempRow == tempRowPrev + 1 || tempRow == tempRowPrev - 1 || tempRow == tempRowPrev) {
	    if (tempCol == tempColPrev + 1 || tempCol == tempColPrev - 1 || tempCol == tempColPrev) {
	    ismove = true;
	    }
	    }
	    return ismove;
	    }



	 /**
	  * For an accepted pair the pictures and the two types in arraylist are swapped and the
	  * selection is cleared; otherwise the selection moves to the second cell. A swap stays in
	  * place whether or not it makes a run.
	  */
	 private void SwapImage() {
		
	    int previndex = (COL_COUNT * firstCard.x) + firstCard.y;

	    int currentindex = (COL_COUNT * secondCard.x) + secondCard.y;

	    if (checkMove()) {
	    	
	    	//remove last animation in first position
	    	frameAnimation.stop();
	    	firstCard.button.setBackgroundColor(0x000000);
	    	// Tells check that this tap moved balls, so finding no run still triggers autoCheck.
	    	secondClickCheck = true;
	    	
	    	//Swap actual image
	    	firstCard.button.setImageResource(imageArray[arraylist.get(currentindex)]);
	    	secondCard.button.setImageResource(imageArray[arraylist.get(previndex)]);

	    	//Swap image in arraylist
	    	int temp = arraylist.get(previndex);
	    	int temp2 = arraylist.get(currentindex);
	    	arraylist.set(currentindex, temp);
	    	arraylist.set(previndex, temp2);

	    	
	    	firstCard = null;
	    	secondCard = null;

	    	} else {
	    			frameAnimation.stop();
			    	firstCard.button.setBackgroundColor(0x000000);
			    	// Not a neighbour: the second tap becomes the new selection.
			    	firstCard = secondCard;
			    	secondCard = null;
			    	
			        firstCard.button.setBackgroundResource(R.layout.bg_animation);

			        frameAnimation = (AnimationDrawable) firstCard.button.getBackground();
					
			        frameAnimation.start();
		    	}
	    }

	 
	 /**
	  * Looks for runs through cell (x, y) of type z, whose flat index is ele. The cell goes into
	  * both marker grids, then the walk goes right and left into store and up and down into
	  * store_vertical while neighbours match, so a count of 3 means the cell plus two matches.
	  * With COL_COUNT 6 and cell (2,3), ele is 15; a match to the right stores 16, one above
	  * stores 9.
	  */
	 public void check(int x,int y,int z,int ele) {
		 
		 for (int i = 0; i < ROW_COUNT; i++) {
				for (int j = 0; j < COL_COUNT; j++) {
						store[i][j] = -1;
					    store_vertical[i][j] = -1;
				}
		 }
		 int j = x;
		 int k = y;
		 int temp_x = x;
		 int temp_y = y;
		 int temp_j = j;
		 int temp_k = k;
		 int element = ele;
		 int temp_element = element;
		 int store_counter=0;
		 int store_vertical_counter=0;
		 
			
		 store[j][k] = element;
		 store_counter=store_counter+1;
		 
		 store_vertical[j][k] = element;
		 store_vertical_counter=store_vertical_counter+1;
		 
			//blast Right	 
		    if (y != COL_COUNT - 1) {
		    	int z_right = arlist[x][y+1];
		    	   // The break at the last column stops before arlist[x][y+1] would be read past
		    	   // the edge.
		    	   while (z == z_right) { 
				       store[j][++k] = ++element;
				       store_counter=store_counter+1;
					  	y=y+1;
					  		if(y==COL_COUNT-1)
					  		{
					  			break;
					  		}
				       z_right = arlist[x][y+1];
		    	   }
		    	// The walk moved the position, so it is restored before the next direction; the
		    	// down walk comes last and needs no restore.
		    	x = temp_x;
			 	y = temp_y;
			 	j = temp_j;
			 	k = temp_k;
			 	element = temp_element;
		    }
		
		    //blast Left
		    if (y != 0) {
		    	int z_left = arlist[x][y-1];
		    	   while (z == z_left) {
				       store[j][--k] = --element;
				       store_counter=store_counter+1;
				       y=y-1;
				       if(y==0)
				       {
					  			break;
				       }
				       z_left = arlist[x][y-1];
		    	   }
		    	x = temp_x;
			 	y = temp_y;
			 	j = temp_j;
			 	k = temp_k;
			 	element = temp_element;
		    }
		    
		  //blast Up
		    if (x != 0) { 
			   
		    	int z_top = arlist[x-1][y];
		    	while (z == z_top) { 
		    			store_vertical[--j][k] = (element -= COL_COUNT);
		    			store_vertical_counter=store_vertical_counter+1;
		    			x=x-1;
		    			if(x==0)
		    			{
				  			break;
		    			}
		    			z_top = arlist[x-1][y];
		    	}
		    	x = temp_x;
		        y = temp_y;
		        j = temp_j;
		        k = temp_k;
		        element = temp_element;
		    }
		
		    //blast Down	    
		    if (x != ROW_COUNT - 1) {
		    	int z_bottom = arlist[x+1][y];
		       	    while (z == z_bottom) {
		       	    		store_vertical[++j][k] = (element += COL_COUNT);
		       	    		store_vertical_counter=store_vertical_counter+1;
		       	    		x=x+1;
				       		if(x==ROW_COUNT-1)
				       		{
				  					break;
				       		}
				       z_bottom = arlist[x+1][y];
		       	    }
		    }
		
		// The 300 ms delay below lets the 250 ms shrink animations play before the table is
		// rebuilt.
		if (store_counter >= 3 || store_vertical_counter >= 3) {                                     
			//blast row and col
			 if (store_counter >= 3 && store_vertical_counter >= 3) {
				 // Both runs: blast_row_col merges the column cells into store, so rebuildAndCheck
				 // can read store alone.
				 blast_row_col(z);
				 
				 Handler handler = new Handler();

				 handler.postDelayed(new Runnable() {
					 
				 public void run() {
					 rebuildAndCheck();
				 }
				 }, 300);
				 
				 
			 }
				else{
					//Only Row
					 if (store_counter >= 3) {
						 blast_row(z);
						 
						
						 Handler handler = new Handler();

						 handler.postDelayed(new Runnable() {
						 public void run() {
						 rebuildAndCheck();
						 }
						 }, 300);
						 
					 }
					//Only Col
					 if (store_vertical_counter >= 3) {
						 blast_col(z);
						 
						
						 Handler handler = new Handler();

						 handler.postDelayed(new Runnable() {
						 public void run() {
						 rebuildColumnAndCheck();
						 }
						 }, 300);
						
						 
					 }
				}     
					 }
		 
		 else
		 {
			 // No run after a swap: a full autoCheck may still find one through the other swapped
			 // cell.
			 if(secondClickCheck){
				 
				 Handler handler = new Handler();

				 handler.postDelayed(new Runnable() {
					 
				 public void run() {
					 autoCheck();
				 }
				 }, 300);
			 }
		 }
	
		 // Cleared on every call, so only the check straight after a swap can start autoCheck.
		 secondClickCheck=false; 
	}

	 	/**
	 	 * Replaces store with the vertical run's markers, since the rebuild keeps or replaces
	 	 * cells by store alone.
	 	 */
	 	private void rebuildColumnAndCheck() {
		
		 for (int m = 0; m < ROW_COUNT; m++) {
				 for (int n = 0; n < COL_COUNT; n++) {
				
						 store[m][n]=-1;
					 }
				 }
		 
				for (int m = 0; m < ROW_COUNT; m++) {
				
						for (int n = 0; n < COL_COUNT; n++) {
				
				 if (store_vertical[m][n] != -1) {
							
				 
				 	store[m][n] = store_vertical[m][n];
				
				 }
				 	}
				}
				rebuildAndCheck();

	} 
	 
	 /**
	  * Rebuilds the table from store, then rescans the whole board for cascades.
	  */
	 private void rebuildAndCheck() {

		  	Destroy();
		  	autoCheck();
		
	}
	
	/**
	 * Gives each cell marked in store the blast picture of type z, shrinks it to a quarter about
	 * its centre over 250 ms, then scores by the number of cells: 3 gives 60, 4 gives 100, and so
	 * on up to 8 giving 810; any more gives 1100.
	 */
	private void blast_row(int z)
	{
		
		for (int m = 0; m < ROW_COUNT; m++) {
				for (int n = 0; n < COL_COUNT; n++) {
					
						if (store[m][n] != -1) {       
							
							counter=counter+1;
						
							//create Id of ImageView every time and check in row and col 								     				 															
							int viewId = m * 100 + n;
							img_btn = (ImageView) findViewById(viewId);
							
							if (z == 0) 
								{
								img_btn.setImageResource(R.drawable.bb1);
								}
							else if (z == 1) 
								{
								img_btn.setImageResource(R.drawable.bb2);
								}
							else if (z == 2) 
								{
								img_btn.setImageResource(R.drawable.bb3);
								}
							else if (z == 3) 
								{
								img_btn.setImageResource(R.drawable.bb4);
								}
							else if (z == 4) 
								{
								img_btn.setImageResource(R.drawable.bb5);
								}
							else if (z == 5) 
								{
								img_btn.setImageResource(R.drawable.bb6);
								}
							else if (z == 6) 
								{
								img_btn.setImageResource(R.drawable.bb7);
								}
							else if (z == 7) 
								{
								img_btn.setImageResource(R.drawable.bb8);
								}
							
							//animation ON
							
							scale= new ScaleAnimation(1, 0.25f, 1, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							scale.setDuration(250);
							// Keeps the ball shrunk until Destroy replaces the view.
							scale.setFillAfter(true);
							
							img_btn.startAnimation(scale);
							
							}
					}
			}
		
		if(counter==3)
					{
						score=score+60;
					}
				else if(counter==4)
					{
						score=score+100;
					}
				else if(counter==5)
					{
						score=score+180;
					}
				else if(counter==6)
					{
						score=score+350;
					}
				else if(counter==7)
					{
						score=score+560;
					}
				else if(counter==8)
					{
						score=score+810;
					}
				else 
					{
						score=score+1100;
					}      	
				point.setText(Integer.toString(score));
				counter=0;
			
	}
	
	/**
	 * Same display and scoring as blast_row, over the cells marked in store_vertical.
	 */
	private void blast_col(int z) {
			for (int m = 0; m < ROW_COUNT; m++) {
					for (int n = 0; n < COL_COUNT; n++) {
						if (store_vertical[m][n] != -1) {       
											
							counter=counter+1;
												
						int viewId = m * 100 + n;
						img_btn = (ImageView) findViewById(viewId);
						
						if (z == 0) 
							{
							img_btn.setImageResource(R.drawable.bb1);
							}
						else if (z == 1) 
							{
							img_btn.setImageResource(R.drawable.bb2);
							}
						else if (z == 2) 
							{
							img_btn.setImageResource(R.drawable.bb3);
							}
						else if (z == 3) 
							{
							img_btn.setImageResource(R.drawable.bb4);
							}
						else if (z == 4) 
							{
							img_btn.setImageResource(R.drawable.bb5);
							}
						else if (z == 5) 
							{
							img_btn.setImageResource(R.drawable.bb6);
							}
						else if (z == 6) 
							{
							img_btn.setImageResource(R.drawable.bb7);	
							}
						else if (z == 7) 
							{
							img_btn.setImageResource(R.drawable.bb8);
							}
						
						//animation ON
						
						scale= new ScaleAnimation(1, 0.25f, 1, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						scale.setDuration(250);
						scale.setFillAfter(true);
						
						img_btn.startAnimation(scale);
												
						}
					}
				}
			    if(counter==3)
					{
						score=score+60;
					}
				else if(counter==4)
					{
						score=score+100;
					}
				else if(counter==5)
					{
						score=score+180;
					}
				else if(counter==6)
					{
						score=score+350;
					}
				else if(counter==7)
					{
						score=score+560;
					}
				else if(counter==8)
					{
						score=score+810;
					}
				else 
					{
						score=score+1100;
					}
						 
				point.setText(Integer.toString(score));
				counter=0;
	}
		
	/**
	 * Blasts the union of both runs and scores it once as a whole.
	 */
	private void blast_row_col(int z) {
		for (int m = 0; m < ROW_COUNT; m++) {
			for (int n = 0; n < COL_COUNT; n++) {
				// A cell in both runs is counted once, so a 3-cell row crossing a 3-cell column
				// counts 5 and gives 180. Column cells join store, which the rebuild reads.
				if (store[m][n] != -1 || store_vertical[m][n]!=-1) {       
					// A set marker holds the cell's flat index, so the maximum is that index
					// whenever either grid marks the cell.
					store[m][n] = Math.max(store[m][n], store_vertical[m][n]);
					counter=counter+1;
					int viewId = m * 100 + n;
					img_btn = (ImageView) findViewById(viewId);
					
					if (z == 0) 
						{
						img_btn.setImageResource(R.drawable.bb1);
						}
					else if (z == 1) 
						{
						img_btn.setImageResource(R.drawable.bb2);
						}
					else if (z == 2) 
						{
						img_btn.setImageResource(R.drawable.bb3);
						}
					else if (z == 3) 
						{
						img_btn.setImageResource(R.drawable.bb4);
						}
					else if (z == 4) 
						{
						img_btn.setImageResource(R.drawable.bb5);
						}
					else if (z == 5) 
						{
						img_btn.setImageResource(R.drawable.bb6);
						}
					else if (z == 6) 
						{
						img_btn.setImageResource(R.drawable.bb7);
						}
					else if (z == 7) 
						{
						img_btn.setImageResource(R.drawable.bb8);
						}
					
					//animation ON
					
					scale= new ScaleAnimation(1, 0.25f, 1, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale.setDuration(250);
					scale.setFillAfter(true);
					img_btn.startAnimation(scale);
					
				}
			}
		}
		if(counter == 3) 
					{
						score=score+60;
					}
				else if(counter==4)
					{
						score=score+100;
					}
				else if(counter==5)
					{
						score=score+180;
					}
				else if(counter==6)
					{
						score=score+350;
					}
				else if(counter==7)
					{
						score=score+560;
					}
				else if(counter==8)
					{
						score=score+810;
					}
				else 
					{
						score=score+1100;
					}
				point.setText(Integer.toString(score));
				counter=0;
	}
}
	
	/**
	 * Creates one cell at startup: a random type goes into arlist and is appended to arraylist,
	 * which stays row-major because newGame calls this row by row.
	 */
	private View createImageButton(int x, int y) {
	
	img_btn = new ImageView(context);

	int ballType = randomGenerator.nextInt(imageArray.length);
	
	img_btn.setImageResource(imageArray[ballType]);
	
	arlist[x][y] = ballType;
	arraylist.add(ballType);

	// The id is decoded by dividing by 100, so it stays unique only while COL_COUNT is at most
	// 100.
	img_btn.setId(x * 100 + y);
	img_btn.setClickable(true);
	img_btn.setOnClickListener(buttonListener);
  
	return img_btn;
	}
	
	 /**
	  * Scans every cell with check_first, gathers all reported indices, drops repeats and blasts
	  * what remains, then runs again, at once before the first tap or after 300 ms later on, until
	  * a scan finds nothing.
	  */
	 private void autoCheck() {
		
		 arraylist.clear();
			for (int i = 0; i < ROW_COUNT; i++) {
				for (int j = 0; j < COL_COUNT; j++) {
									arraylist.add(arlist[i][j]);
			}
		}
	
		for(int i=0;i<firstCheck.length;i++){
			firstCheck[i] = -1;
			firstCheckDistinct[i] = -1;
		}
	
		for(int i=0;i<totalArray.length;i++){
			totalArray[i] = -1;
		}
		
		for (int m = 0; m < ROW_COUNT; m++) {
		for (int n = 0; n < COL_COUNT; n++) {
		
		int z = arlist[m][n];
		int ele = (COL_COUNT * m) + n;
		
		check_first(m, n,z, ele); 
		}
		}
		totalCounter=0;
		// totalArray holds every index check_first reported over the whole board, written at
		// cursor totalCounter; unfilled slots stay -1.
		for(int m=0; m<totalArray.length;m++){
			// Reported indices fill slots 0 to totalCounter-1; later slots of firstCheck are
			// already -1, because the last check_first call wrote only slots it also appended.
			if(totalArray[m]!=-1){		
				
				firstCheck[m]=totalArray[m];
				
				}
				
			}
			// keep each matched cell once
			int duplicates=0;
			int distinctCount = 0;
				
			// Keeps a value only if no later slot holds it, so the last copy is the one kept. For
			// [7, 8, 9, 7, 8, 9, -1, ...] the result is [7, 8, 9] plus one -1 from the final slot,
			// which every reader skips.
			for (int t = 0; t < firstCheck.length; t++) { 	    		  
		 	   for (int r = t + 1; r< firstCheck.length; r++) {  
		 	   	
			    if (firstCheck[t] == firstCheck[r] ){
			    	 duplicates=duplicates+1;
			    	
			    }
			   }
		 	   if(duplicates==0){
		    	 firstCheckDistinct[distinctCount] = firstCheck[t];
		    	 distinctCount=distinctCount+1;
		     }
		 	   duplicates=0;
		    }
		  
			int matchCount = 0;
		for(int sample=0;sample < firstCheckDistinct.length;sample++){
			if(firstCheckDistinct[sample] != -1){
				matchCount = matchCount + 1;
				}
			}
			System.out.println("counter,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,, ="+matchCount);
			
		if(matchCount>0){
			
				blast_autoCheck();
				// Before the first tap blast_autoCheck has already rebuilt the board, so the
				// rescan runs at once, recursing until the starting board has no run.
				if (isStarting){
					autoCheck();
				} 
				else{
						// blast_autoCheck posted Destroy with the same 300 ms delay before this,
						// so the rebuild runs first.
						Handler handler = new Handler();
				
						handler.postDelayed(new Runnable() {
						public void run() {
						autoCheck();
						}
						}, 300);
						
					}
			}
				
			else{
				System.out.println(",,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,not blast,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,");
			} 
			} 
	
	/**
	 * Marks each distinct index in a cleared store, turns it into row and column (COL_COUNT 6:
	 * index 15 is row 2, column 3, view 203), and shows that cell's own blast picture and shrink.
	 * Scoring: 3 cells give 80, 4 give 150, and so on up to 8 giving 1500; 9 or more give 2000 and
	 * fewer than 3 add nothing.
	 */
	private void blast_autoCheck() {
		
		for (int m = 0; m < ROW_COUNT; m++) {
		for (int n = 0; n < COL_COUNT; n++) {
				store[m][n]=-1;	
		}
		}
	
		for(int m=0; m<firstCheckDistinct.length; m++)
		{
			if(firstCheckDistinct[m] != -1)
			{
				int row = firstCheckDistinct[m]/COL_COUNT;
				int  col = firstCheckDistinct[m] % COL_COUNT;
			
				int z = arlist[row][col];
				
				// Any value other than -1 marks the cell for replacement in newGameAgain.
				store[row][col]=9; 
			
				// counter grows only after the first tap sets isStarting false. Cascades on the
				// starting board therefore add no score, since a counter of 0 matches no branch below.
				if(isStarting == false){
				counter = counter + 1;
				}
				
				int viewId = row * 100 + col;
				
				img_btn = (ImageView) findViewById(viewId);
				
				if (z == 0) 
					{
					img_btn.setImageResource(R.drawable.bb1);
					}
				else if (z == 1) 
					{
					img_btn.setImageResource(R.drawable.bb2);
					}
				else if (z == 2) 
					{
					img_btn.setImageResource(R.drawable.bb3);
					}
				else if (z == 3) 
					{
					img_btn.setImageResource(R.drawable.bb4);
					}
				else if (z == 4) 
					{
					img_btn.setImageResource(R.drawable.bb5);
					}
				else if (z == 5) 
					{
					img_btn.setImageResource(R.drawable.bb6);
					}
				else if (z == 6) 
					{
					img_btn.setImageResource(R.drawable.bb7);
					}
				else if (z == 7) 
					{
					img_btn.setImageResource(R.drawable.bb8);
					}
				
				//animation ON
				
				scale= new ScaleAnimation(1, 0.25f, 1, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(250);
				scale.setFillAfter(true);
				
				img_btn.startAnimation(scale);
				
				
			}
		}
		
		if(counter==3)
		{
			score=score+80;
		}
	else if(counter==4)
		{
			score=score+150;
		}
	else if(counter==5)
		{
			score=score+300;
		}
	else if(counter==6)
		{
			score=score+500;
		}
	else if(counter==7)
		{
			score=score+800;
		}
	else if(counter==8)
		{
			score=score+1500;
		}
	else if (counter >= 9)
		{
			score=score+2000;
		}
		
		point.setText(Integer.toString(score));
		counter = 0;
		// While isStarting is still true the board is rebuilt at once. After play has started, the
		// 300 ms delay lets the 250 ms shrink finish first.
		if(isStarting)
		{
			Destroy(); 
		} 
		else{
		
				Handler handler = new Handler();
		
				handler.postDelayed(new Runnable() {
				public void run() {
				Destroy();
				}
				}, 300);
				
			} 
		
			
		}
	
	/**
	 * Drops every row view and rebuilds the table from arlist and store.
	 */
	public void Destroy()
	{
		 tl.removeAllViews();
		 newGameAgain(ROW_COUNT,COL_COUNT);
	}

	/**
	 * True until the first tap; while true, autoCheck cascades run at once and are not scored.
	 */
	public boolean isStarting = true;
	
/**
 * Collects unblasted types in reading order, then rebuilds rows in that same order: marked cells
 * get new random balls and unmarked ones take the next survivor, so each survivor returns to its
 * own cell. A row [A, x, B] with x blasted gives survivors [A, B] and becomes [A, new, B].
 */
private void newGameAgain(int r, int c) {
 
	ROW_COUNT = r;
	COL_COUNT = c;
	
	int z = -1;
	int survivorCount = 0;

			// keep the balls that were not blasted, in order
			for (int m = 0; m < ROW_COUNT; m++) {
			for (int n = 0; n < COL_COUNT; n++) {
					
					if(store[m][n]==-1){
					
					arlist_when_destroy[survivorCount] = arlist[m][n];
					survivorCount = survivorCount + 1;
					}
					
				}
			}
		
	try {
		tl = (TableLayout) findViewById(R.id.main_table);
		context = tl.getContext();

		for ( int i = 0; i < ROW_COUNT; i++) {
			tr = new TableRow(context);
		    
			for (int j = 0; j < COL_COUNT; j++) {
				if(store[i][j]!=-1){
					tr.addView(createImageButtonAgain_new(i, j));
				}
				else{
						// z starts at -1, so the first survivor comes from slot 0.
						z++;
						
						tr.addView(createImageButtonAgain_existing(i, j,z));
					} 
				}
			
			tl.addView(tr);
		}
		
		// The replacement helpers do not touch arraylist, so it is refilled from arlist here.
		arraylist.clear();
		for (int a = 0; a < ROW_COUNT; a++) {
		for (int b = 0; b < COL_COUNT; b++) {
							arraylist.add(arlist[a][b]);
			}
		}   
	}
	catch (Exception e) {
		System.out.println("error5-"+e); 
	}
  }

  	 
	/**
	 * Recreates a surviving cell from slot z of arlist_when_destroy.
	 */
	private View createImageButtonAgain_existing(int x, int y,int z) {
	
	img_btn = new ImageView(context);
	
	img_btn.setImageResource(imageArray[arlist_when_destroy[z]]);
	
	arlist[x][y] = arlist_when_destroy[z];
	
	img_btn.setId(x * 100 + y);
	img_btn.setClickable(true);
	img_btn.setOnClickListener(buttonListener);	
	
	return img_btn;
}
	
	/**
	 * Gives a blasted cell a new random type.
	 */
	private View createImageButtonAgain_new(int x, int y) {
	img_btn = new ImageView(context);
	int ballType = randomGenerator.nextInt(imageArray.length);
	img_btn.setImageResource(imageArray[ballType]);
	
	arlist[x][y] = ballType;
						
	img_btn.setId(x * 100 + y);
	img_btn.setClickable(true);
	img_btn.setOnClickListener(buttonListener);	
	
	return img_btn;
}
	
	/**
	 * Same walk as check, but it only reports: runs of three or more put their flat indices into
	 * firstCheck, horizontal first, and every entry is appended to totalArray. The checked cell is
	 * listed twice when both its runs reach three. With COL_COUNT 6, a row run at (0,0), (0,1),
	 * (0,2) checked from (0,0) reports 0, 1, 2.
	 */
	public void check_first(int x,int y,int z,int ele) {
		 
		 // Cleared on every call, so firstCheck holds only this cell's report.
		 for (int i = 0; i < firstCheck.length; i++) {
			 firstCheck[i] = -1;
		 }
		 for (int i = 0; i < ROW_COUNT; i++) {
				for (int j = 0; j < COL_COUNT; j++) {
						store[i][j] = -1;
					    store_vertical[i][j] = -1;
				}
		 }
		 int i;
		 int j = x;
		 int k = y;
		 int temp_x = x;
		 int temp_y = y;
		 int temp_j = j;
		 int temp_k = k;
		 int element = ele;
		 int temp_element = element;
		 int store_counter=0;
		 int store_vertical_counter=0;
		 // last written slot of firstCheck for this cell
		 int total_element_in_blast = -1;
		 
			
		 store[j][k] = element;
		 store_counter=store_counter+1;
		 
		 store_vertical[j][k] = element;
		 store_vertical_counter=store_vertical_counter+1;
		 
		 //blast Right	 
	    if (y != COL_COUNT - 1) {
	    	int z_right = arlist[x][y+1];
	    	   while (z == z_right) { 
			       store[j][++k] = ++element;
			       store_counter=store_counter+1;
				  	y=y+1;
				  		if(y==COL_COUNT-1)
				  		{
				  			break;
				  		}
			       z_right = arlist[x][y+1];
	    	   }
	    	x = temp_x;
		 	y = temp_y;
		 	j = temp_j;
		 	k = temp_k;
		 	element = temp_element;
	    }
	
	    //blast Left
	    if (y != 0) {
	    try {
	    	int z_left = arlist[x][y-1];
	    	   while (z == z_left) {
			       store[j][--k] = --element;
			       store_counter=store_counter+1;
			       y=y-1;
			       if(y==0)
			       {
				  			break;
			       }
			       z_left = arlist[x][y-1];
	    	   }
	    	x = temp_x;
		 	y = temp_y;
		 	j = temp_j;
		 	k = temp_k;
		 	element = temp_element;
	    }
	    catch(Exception e){
	    	System.out.println("force close left"+e);
	    }
	    }
	        
	  //blast Up
	    if (x != 0) { 
		   
	    	int z_top = arlist[x-1][y];
	    	while (z == z_top) { 
	    			store_vertical[--j][k] = (element -= COL_COUNT);
	    			store_vertical_counter=store_vertical_counter+1;
	    			x=x-1;
	    			if(x==0)
	    			{
			  			break;
	    			}
	    			z_top = arlist[x-1][y];
	    	}
	    	x = temp_x;
	        y = temp_y;
	        j = temp_j;
	        k = temp_k;
	        element = temp_element;
	    }
	
	    //blast Down	    
	    if (x != ROW_COUNT - 1) {
	    	int z_bottom = arlist[x+1][y];
	       	    while (z == z_bottom) {
	       	    		store_vertical[++j][k] = (element += COL_COUNT);
	       	    		store_vertical_counter=store_vertical_counter+1;
	       	    		x=x+1;
			       		if(x==ROW_COUNT-1)
			       		{
			  					break;
			       		}
			       z_bottom = arlist[x+1][y];
	       	    }
	    	}
	
		for (i = 0; i < ROW_COUNT; i++) {
			for (j = 0; j < COL_COUNT; j++) {
					// A run shorter than three writes nothing, even though store still holds its
					// cells.
					if(store[i][j] != -1 && store_counter>=3 )
					{
						firstCheck[++total_element_in_blast] = store[i][j];
					}
			}
		}
	
		for (i = 0; i < ROW_COUNT; i++) {
			for (j = 0; j < COL_COUNT; j++) {
					if(store_vertical[i][j] != -1 && store_vertical_counter>=3 )
					{
						firstCheck[++total_element_in_blast] = store_vertical[i][j];
					}
			}
		}
		
		for(i=0; i<firstCheck.length;i++){
			if(firstCheck[i]!=-1){
				totalArray[totalCounter]=firstCheck[i];
				totalCounter=totalCounter+1;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the ad refresh ticks once the activity is gone.
		myTimer.cancel();
		super.onDestroy();
	}

	public void exit(){
		UserName.closeFruit = false;
		BallBrusterActivity.this.finish();
	}
	
// For Automatic Screen Ad Loading	

	public void runNewTimer() {
		// First tick at once, then every 10000 ms, on the Timer's own thread; each tick only
		// starts MainProcessing.
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainProcessing();
			}
		}, 0, 10000);
	}
	
	
	/**
	 * Opened by BottomAdsClick while the bundled default ad is showing.
	 */
	String defaultUrl = "http://www.adportal.example/wap/index.aspx?Cid=10004";

	boolean isDBottomTarget = false;
	
	/**
	 * Number of ball taps; decides when ButtonListener refreshes the top scores.
	 */
	int threadCounter = 0;
	
	/**
	 * Opens a view of the link that belongs to the ad on screen, chosen by isDBottomTarget.
	 */
	public void BottomAdsClick(View view) {
		if (isDBottomTarget == false) {
			// Default
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		} else {
			// Downloaded ad target
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);
		}
	}
	
	/**
	 * Starts a short-lived thread named Background that only posts the ad update to handler.
	 */
	private void MainProcessing() {
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}
	
	private void backgroundThreadProcessing() {
		handler.post(doUpdateAds);
	}

	/**
	 * Runs on the main thread; makes the same choice as fetchAdd, keeping isDBottomTarget in step
	 * with the image shown.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			if (Ads.bottomImage != null) {
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			} else {
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}
		}
	};

	/**
	 * Row-major flat copy of arlist, index row*COL_COUNT+col; SwapImage edits it and onClick
	 * copies it back.
	 */
	ArrayList<Integer> arraylist;
	
	public boolean secondClickCheck = false;
	
	/**
	 * Selected ball, or null when none; secondCard is set only while SwapImage runs.
	 */
	private PuzzleImage firstCard;
	private PuzzleImage secondCard;

	/**
	 * Selection animation on firstCard's background; stopped when the selection is cleared or
	 * moves.
	 */
	AnimationDrawable frameAnimation;
	
}
