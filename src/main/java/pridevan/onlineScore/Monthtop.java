/*
 * Shows the month's online leaderboard as a name, score and country table. onCreate shows a
 * progress dialog that cannot be cancelled, starts a worker thread running Process, and begins
 * call, which re-posts itself on the UI thread every 100 ms. Process requests the "month" scores
 * through ScoreGet and copies each parsed XMLParser.objScore entry into list as three strings
 * before setting isThreadDataFetched. When the poll sees the flag, it dismisses the dialog and
 * drawTable renders a header row plus one row per entry.
 */
package pridevan.onlineScore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import obdanex.ballbruster.BallBrusterActivity;
import obdanex.ballbruster.R;

public class Monthtop extends Activity {
	Timer timer;
	Thread t;
	private static int ROW_COUNT = -1;
    private static int COL_COUNT = -1;
    public TableRow tr;
    TableLayout tl,tl_name;
    ProgressDialog dialog;
    private Context context;
    TextView txtView;
    XMLParser xmlparserObj=new XMLParser();
    ScoreGet scoregetObj=new ScoreGet();
    int m=0,n=0;
    /**
     * The worker sets this volatile flag last, so seeing true on the UI thread guarantees the list
     * additions are visible too.
     */
    public volatile boolean isThreadDataFetched;
    /**
     * Flat name, score and country triples: entry k is at indices 3k to 3k+2.
     */
    ArrayList<String> list = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);
        isThreadDataFetched = false;
        dialog = ProgressDialog.show(this, "", 
                "Loading. Please wait...", true);
        dialog.setCancelable(false);
       tl = (TableLayout)findViewById(R.id.score_table);
       tl.setStretchAllColumns(true);
          // The fetch thread starts before the first poll is posted, and onCreate returns while
          // both run.
          list.clear();
       thread();
       call();
    }
    
    public void thread(){
		 try {
             t = new Thread(new Runnable() {
                     @Override
                     public void run() {
                             synchronized (this) {
                                     Process();					                        
                             }
                     }
             });

             t.start();
     } catch (Exception e) {
             System.out.println("Tinvokeapp: Exception Found = "+e);                     
     }

	}
    
    private void Process() {
	     // Blocks this worker thread for as long as getScore takes, while the UI thread keeps
	     // polling.
	     scoregetObj.getScore("month",BallBrusterActivity.pid_game,BallBrusterActivity.score_row);	
	     for(int i=0;i<XMLParser.Arrlen;i++)
	     {
	    	 list.add(XMLParser.objScore[i].GetName());
	    	 list.add(XMLParser.objScore[i].GetScore());
	    	 list.add(XMLParser.objScore[i].GetCountry())	; 
        }
	     isThreadDataFetched = true;	    	
    } 
    
    
    public void call()
    {
            // Each call creates a Handler on the calling thread. call first runs from onCreate and
            // then from its own posted run, so it stays on the main looper.
            final Handler handler = new Handler(); 
            handler.postDelayed(new Runnable() { 
                @Override 
                public void run() { 
                    // poll until the background fetch has finished
            		if(!isThreadDataFetched)
            			call();
            		else
            		{
            			dialog.cancel();
            			drawTable();
                    				                
            		}
                } 
            }, 100); 
    }
    
    public void drawTable()
    {
    	// score_row is capped at XMLParser.Arrlen. For example, "10" with 6 entries draws 6 rows,
    	// which matches the 18 strings in list.
    	m = Integer.parseInt(BallBrusterActivity.score_row);
    	if(XMLParser.Arrlen<m)
    	{
    		m=XMLParser.Arrlen;
    	}
    	n=3;
    	addHeader(1, 3); 
	        addRows(m, n);	
    }
    private void addHeader(int i, int j) 
    {
        ROW_COUNT = i;
        COL_COUNT = j;

        context = tl.getContext();

        for (int row = 0; row < ROW_COUNT; row++) {

            tr = new TableRow(context);
            
            for (int col = 0; col < COL_COUNT; col++) {
                tr.addView(createHeaderCell(row, col));
            }

            try {
                    tl.addView(tr);
            } catch (Exception e) {
                    System.out.println("e= "+e);
            }
        }
    }
    
    private View createHeaderCell(int x, int y) 
    {
		txtView = new TextView(context);
        // With a single header row, ele is the column index: 0 is NAME, 1 is SCORE and 2 is
        // COUNTRY.
        int ele=COL_COUNT*x+y;
        if(ele==0)
        	txtView.setText("NAME");
        else if(ele==1)
        	txtView.setText("SCORE");
        else
        	txtView.setText("COUNTRY");
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(Color.WHITE);
        txtView.setTextSize(20);
        txtView.setClickable(false);
        return txtView;
}
    
    private void addRows(int r,int c) 
    {
        // These statics must be set before any cell is built, because createCell indexes
        // with COL_COUNT.
        ROW_COUNT = r;
        COL_COUNT = c;

        context = tl.getContext();

        for (int i = 0; i < ROW_COUNT; i++) {

                // Create a new row to be added.
                tr = new TableRow(context);
                
                for (int j = 0; j < COL_COUNT; j++) {
                        tr.addView(createCell(i, j));
                }

                // Add the TableRow to the table.
                tl.addView(tr);
        }
    }
    
    private View createCell(final int x, final int y) 
    {
            txtView = new TextView(context);
            // Row-major lookup. For example, row 1, column 2 gives 3*1+2 = 5, the country of the
            // second entry.
            int ele=COL_COUNT*x+y;
            txtView.setText(list.get(ele));
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextColor(Color.BLACK);
            txtView.setTextSize(20);
            txtView.setClickable(false);
            return txtView;
}
    
}
