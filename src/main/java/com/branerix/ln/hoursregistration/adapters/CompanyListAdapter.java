/*
 * Shows a list of companies, each row holding the company's text and a radio button that mirrors
 * its isChecked flag, and narrows that list by a search string. The adapter keeps two references.
 * companyArrayList is what the list displays, while tempList stays on the list given to the
 * constructor, so each search is matched against all companies rather than against the last
 * result. The inner filter builds the match list off the UI thread, then puts it into
 * companyArrayList when results are published and asks the list to redraw.
 */
package com.branerix.ln.hoursregistration.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.datamodels.Company;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter implements Filterable
{
    /**
     * Rows currently shown. It starts as the constructor's list and is replaced by each filter
     * result that has at least one match.
     */
    ArrayList<Company> companyArrayList;
    /**
     * Full list that every search runs against. It is not reassigned after construction.
     */
    ArrayList<Company> tempList;
    private Context context;


    public CompanyListAdapter(ArrayList<Company> companyArrayList, Context context)
    {
        this.companyArrayList = companyArrayList;
        this.tempList = companyArrayList;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return companyArrayList.size();
    }

    @Override
    public Company getItem(int i)
    {
        return companyArrayList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (view == null)
        {
            context = viewGroup.getContext();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_company_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder.updateObject(this.getItem(i));

        return view;

    }

    @Override
    public Filter getFilter()
    {
        return new CompanySearch();
    }

    public class ViewHolder
    {
        TextView companyId;
        RadioButton companySelection;

        public ViewHolder(View view)
        {
            companyId = (TextView) view.findViewById(R.id.adapter_company_number);
            companySelection = (RadioButton) view.findViewById(R.id.adapter_company_radioButton);
        }

        public void updateObject(Company company)
        {
            companyId.setText(company.toString());
            // Both branches set the radio button, because a recycled row may still show the
            // previous company's checked state.
            if (company.isChecked)
            {
                companySelection.setChecked(true);
            }
            else
            {
                companySelection.setChecked(false);
            }
        }
    }

    //Search Filter
    public class CompanySearch extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            try
            {
                // The query is trimmed and lower-cased, and the fields are lower-cased below, so
                // matching ignores case and surrounding spaces. For example, " AB " becomes "ab"
                // and matches a company number of "xab1" or "XAB1".
                String search = constraint.toString().trim().toLowerCase();
                // An empty query returns the whole tempList, which restores the unfiltered list
                // once published.
                if (TextUtils.isEmpty(search))
                {
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();

                }
                else
                {
                    ArrayList<Company> filterList = new ArrayList<>();
                    for (int i = 0; i < tempList.size(); i++)
                    {
                        // A company matches when its description or its number contains the query.
                        // A null field is skipped rather than compared.
                        if ((tempList.get(i).companyDesc!= null && tempList.get(i).companyDesc.toLowerCase().contains(search)) ||
                                (tempList.get(i).companyNumber!= null && tempList.get(i).companyNumber.toLowerCase().contains(search)))
                        {
                            filterList.add(tempList.get(i));
                        }
                    }

                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                }
            }
            catch (Exception e)
            {
                // Any exception, such as one from a null constraint, leaves filterResults with a
                // count of zero, which publishResults treats as no match.
                e.printStackTrace();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults)
        {
            try
            {
                // With zero matches the displayed list is left as it was and only the no-data
                // message is shown. For example, searching "zz" when no company contains it keeps
                // the previous rows on screen.
                if (filterResults.count > 0)
                {
                    companyArrayList = (ArrayList<Company>) filterResults.values;
                    notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(context, context.getString(R.string.noDataAvailable), Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
