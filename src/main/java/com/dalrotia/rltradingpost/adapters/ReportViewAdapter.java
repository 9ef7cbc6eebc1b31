/*
 * Shows a list of reports as rows with the reported user, report type, creation time, subject and
 * optional extra info, and passes a row tap to a ReportSelectedListener registered through
 * setReportSelectedListener. Rows whose subject is exactly "Attempted in-game scam" get a separate
 * background selector, and resolved reports are drawn at half opacity.
 */
package com.dalrotia.rltradingpost.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.models.Report;

import java.util.List;

public class ReportViewAdapter extends RecyclerView.Adapter<ReportViewAdapter.ReportHolder> {
    private List<Report> reports;
    /**
     * Stays null until setReportSelectedListener is called; taps before then do nothing.
     */
    private ReportSelectedListener listener;

    public interface ReportSelectedListener {
        void onReportSelected(Report report);
    }

    public ReportViewAdapter(List<Report> reports) {
        this.reports = reports;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_row, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, int i) {
        final Report report = reports.get(i);

        holder.tv_username.setText(report.getReportedUser());
        holder.tv_reportType.setText(report.getReportType());
        // The creation time is shown in whatever form its toString produces, with no formatting
        // applied.
        holder.tv_time.setText(report.getCreatedDate().toString());
        holder.tv_subject.setText(report.getSubject());
        holder.tv_info.setText(report.getAdditionalInfo());

        // An empty additional-info string hides the view entirely, so the row takes no space for
        // it.
        holder.tv_info.setVisibility(report.getAdditionalInfo().isEmpty() ? View.GONE : View.VISIBLE);

        // The subject match is exact and case-sensitive; any other wording gets the normal row
        // background.
        if(report.getSubject().equals("Attempted in-game scam")) {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_scammer_row);
        } else {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_row);
        }

        // Both branches set alpha because holders are recycled; without the reset to 1.0, a row
        // reused after a resolved report would stay faded.
        if(report.isResolved()) {
            holder.rowContainer.setAlpha(0.5f);
        } else {
            holder.rowContainer.setAlpha(1.0f);
        }

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps on rows already on screen.
        holder.rowContainer.setOnClickListener(view -> {
            if(listener != null) {
                listener.onReportSelected(report);
            }
        });

    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public void setReportSelectedListener(ReportSelectedListener listener) {
        this.listener = listener;
    }

    static class ReportHolder extends RecyclerView.ViewHolder {
        LinearLayout rowContainer;
        TextView tv_username;
        TextView tv_reportType;
        TextView tv_time;
        TextView tv_subject;
        TextView tv_info;

        ReportHolder(View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.reportRowContainer);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_reportType = itemView.findViewById(R.id.tv_reportType);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_info = itemView.findViewById(R.id.tv_info);
        }
    }
}
