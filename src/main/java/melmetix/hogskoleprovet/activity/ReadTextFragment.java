/*
 * Shows the reading passage of one exam: it looks up the ExamPaper by the "id" argument through
 * WordDatabase and renders the passage as HTML in one TextView.
 */
package melmetix.hogskoleprovet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.ExamPaper;
import melmetix.hogskoleprovet.data.WordDatabase;

public class ReadTextFragment extends Fragment
{
    private TextView questionText;
    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        rootView = inflater.inflate(R.layout.read_fragment_q_test, container, false);

        Bundle arguments = getArguments();
        int testId = arguments.getInt("id");
        // getArguments must be set with an "id" entry; the paper is fetched on the calling thread
        // each time the view is created.
        ExamPaper test = WordDatabase.getInstance(getActivity()).getReadByWebId(testId);
        questionText = (TextView) rootView.findViewById(R.id.tvQuestionR);
        // Html.fromHtml turns the stored markup into styled text, so tags in the passage are
        // rendered rather than shown literally.
        questionText.setText(Html.fromHtml(test.getReadText()));
        return rootView;
    }
}
