/*
 * Shows an online leaderboard as a three-column table of name, score and country for the server
 * period in period. onCreate shows a modal progress dialog, starts a worker thread that runs
 * Process, and starts call, which polls on the UI thread every 100 ms. Process fetches scores
 * through ScoreGet, copies the static XMLParser.objScore entries into list as name, score and
 * country triples, and then sets isThreadDataFetched. Once call sees the flag, it closes the
 * dialog and drawTable builds one header row and one row per triple, indexing list by row and
 * column.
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

public class Daytop extends Activity {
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
     * The worker thread writes this after list is filled, and the UI-thread poll reads it. Because
     * it is volatile, reading true also makes the list additions visible to drawTable.
     */
    public volatile boolean isThreadDataFetched;
    /** The server period this screen lists; Yeartop sets "year". */
    String period = "day";
    /**
     * Flat list with three strings per entry: entry k occupies indices 3k, 3k+1 and 3k+2.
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
       // thread must start before call so the poll has a fetch to wait for. The dialog cannot be
       // cancelled, so it stays up until the poll reaches drawTable.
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
	     // Runs on the worker thread, and the loop reads XMLParser.Arrlen and objScore only after
	     // getScore returns.
	     scoregetObj.getScore(period,BallBrusterActivity.pid_game,BallBrusterActivity.score_row);	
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
            // The first Handler is created on the UI thread in onCreate, and each later one inside
            // its own posted run, so every check runs on the main looper and may touch views.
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
    	// The row count is the requested score_row capped at the number of parsed entries. For
    	// example, score_row "10" with Arrlen 4 gives 4 rows, and list holds Arrlen triples, so
    	// createCell stays in range.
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
        // The header has one row, so ele equals the column: 0 is NAME, 1 is SCORE, and any other
        // value is COUNTRY.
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
        // ROW_COUNT and COL_COUNT are static. They must be set before the cells are built, because
        // createCell reads COL_COUNT.
        ROW_COUNT = r;
        COL_COUNT = c;

        context = tl.getContext();

        for (int i = 0; i < ROW_COUNT; i++) {

                // Create a new row to be added.
                tr = new TableRow(context);
                
                for (int j = 0; j < COL_COUNT; j++) {
                        tr.addView(createCell(i, j));
                }
                tl.addView(tr);
        }
    }
    
    private View createCell(final int x, final int y) 
    {
            txtView = new TextView(context);
            // Row-major index into list. For example, row 2, column 1 gives 3*2+1 = 7, the score
            // of the third entry.
            int ele=COL_COUNT*x+y;
            txtView.setText(list.get(ele));
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextColor(Color.BLACK);
            txtView.setTextSize(20);
            txtView.setClickable(false);
            return txtView;
}
    
}
