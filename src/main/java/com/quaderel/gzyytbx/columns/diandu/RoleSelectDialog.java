/*
 * Lets the user pick one role, or all roles, for the reading exercise. Each "id/name" key becomes
 * a SectionRequest row in which url holds the id, funcId the name and useCache whether the row is
 * chosen. The select-all checkbox is wired to CheckedChangeDispatcher, which clears every row when
 * checked. OK writes the choice into selectedRole before the dialog closes.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.PositionItemClickListener;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;

import app.adapter.UnitListAdapter;

import java.util.ArrayList;

public final class RoleSelectDialog implements View.OnClickListener {
	public final ArrayList<SectionRequest> roleItems;
	public final Dialog dialog;

	public final View contentView;
	public final CheckBox selectAllBox;
	public final UnitListAdapter adapter;
	public final DianduCallback listener;
	/**
	 * This starts as the filter passed in and is replaced only when OK is pressed.
	 */
	public String selectedRole;
	
	public RoleSelectDialog(Context context, String roleFilter, ArrayList<String> roleKeys, DianduCallback tb) {
		selectedRole = roleFilter;
		listener = tb;
		contentView = View.inflate(context, R.layout.dialog_selectrole, null);
        dialog = new Dialog(context,R.style.DialogTools);
        dialog.setOnDismissListener(new DialogDismissListener(3, this));

        Button btOK = contentView.findViewById(R.id.btOK);
        Button btCancel = contentView.findViewById(R.id.btCancel);
        ListView lvRoles = contentView.findViewById(R.id.lvRoles);
        selectAllBox = contentView.findViewById(R.id.cbSelectAll);
        // Select-all starts checked only when the filter is exactly "All" or "ALL".
        selectAllBox.setChecked(("All".equals(selectedRole) || "ALL".equals(selectedRole)));
        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        
        roleItems = new ArrayList<>();
        String name;
        for (int i = 0; i < roleKeys.size(); i++) {
        	name  = roleKeys.get(i);
        	SectionRequest item = new SectionRequest();
			item.url = "";
			item.funcId = "";
			item.useCache = false;
        	// Each key must contain "/", or indexOf gives -1 and substring throws. For example,
        	// "2/Tom" gives url "2" and funcId "Tom".
        	item.url = name.substring(0, name.indexOf("/"));//实际返回的角色ID
        	item.funcId = name.substring(name.indexOf("/") + 1);//实际返回的角色显示名字
        	// Here useCache marks the row matching the current filter as chosen.
        	item.useCache = item.url.equals(selectedRole);
        	roleItems.add(item);
		}
        adapter = new UnitListAdapter(this, context, roleItems);
        lvRoles.setAdapter(adapter);
        lvRoles.setOnItemClickListener(new PositionItemClickListener(1));
        selectAllBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(0, this));
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Dialog dlg = dialog;
		if (id == R.id.btOK){
			// When several rows are chosen, the last one in the list wins. When none are chosen,
			// selectedRole keeps its earlier value.
			if(!selectAllBox.isChecked()) {
				for (int i = 0; i < roleItems.size(); i++) {
					if (roleItems.get(i).useCache) {
						selectedRole = roleItems.get(i).url;
					}
				}
			}else{
				// Select-all always stores "All", whatever the rows show.
				selectedRole="All";
			}
			dlg.dismiss();
		}
		// Cancel, or any click that leaves the dialog showing, just dismisses it without changing
		// selectedRole.
		if(dlg!=null&&dlg.isShowing()) { dlg.dismiss();  }
	}
}
