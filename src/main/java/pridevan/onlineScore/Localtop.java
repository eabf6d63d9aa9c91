/*
 * Shows the locally stored top scores as a two-column name and score table. onCreate has Dbhandler
 * load the rows into its static localScoreList. Process then caps the row count and builds the
 * header row and data rows on the UI thread, with no background work. Cells index the flat list of
 * name and score pairs by row and column.
 */
package pridevan.onlineScore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import obdanex.ballbruster.BallBrusterActivity;
import obdanex.ballbruster.R;

public class Localtop extends Activity {
	private static int ROW_COUNT = -1;
    private static int COL_COUNT = -1;
    public TableRow tr;
    TableLayout tl,tl_name;
    private Context context;
    TextView txtView;
    XMLParser xmlparserObj=new XMLParser();
    ScoreGet scoregetObj=new ScoreGet();
    int m=0,n=0;
    Dbhandler dbhandlerObj;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);
        dbhandlerObj = new Dbhandler(this);
        dbhandlerObj.GetRecordFromDb();
       tl = (TableLayout)findViewById(R.id.score_table);
       tl.setStretchAllColumns(true);
       // Both fields refer to the same score_table view, so the header goes into the same table as
       // the rows.
       tl_name = (TableLayout)findViewById(R.id.score_table);
       tl_name.setStretchAllColumns(true);
       Process();
    }
    private void Process() {
    	// The row count is score_row capped at the stored record count, and each record takes two
    	// list entries. For example, 14 entries give 7 records, so score_row "10" draws 7 rows.
    	int rows=Integer.parseInt(BallBrusterActivity.score_row);
    	int recordRows = Dbhandler.localScoreList.size() / 2;
    	if(recordRows < rows)
    	{
    		rows = recordRows;
    	}
    	addHeader(1, 2); 
	    addRows(rows, 2);	
	    System.out.println("rows is "+rows);
	     
    }
    private void addHeader(int i, int j) 
    {
        // createHeaderCell and createCell read these shared statics, so they must be set before
        // any cell is built.
        ROW_COUNT = i;
        COL_COUNT = j;

        context = tl_name.getContext();

        for (int row = 0; row < ROW_COUNT; row++) {

            tr = new TableRow(context);
            
            for (int col = 0; col < COL_COUNT; col++) {
                tr.addView(createHeaderCell(row, col));
            }

            tl.addView(tr);
        }
    }
    
    private View createHeaderCell(int x, int y) 
    {
            txtView = new TextView(context);
            int ele=COL_COUNT*x+y;
            if(ele==0)
            	txtView.setText("NAME");
            else 
            txtView.setText("SCORE");
            
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextColor(Color.WHITE);
            txtView.setTextSize(20);
            txtView.setClickable(false);
            return txtView;
    }
    
    private void addRows(int r,int c) 
    {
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
            // Row-major index with COL_COUNT 2. For example, row 3, column 1 gives 2*3+1 = 7, the
            // score of the fourth record.
            int ele=COL_COUNT*x+y;
            txtView.setText(Dbhandler.localScoreList.get(ele));
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextColor(Color.BLACK);
            txtView.setTextSize(20);
            txtView.setClickable(false);
            return txtView;
}
    
}
