/*
 * Shows a full-screen dialog for editing a sticker's text. newInstance packs the text and colour
 * into the arguments, onCreate reads them back, and onCreateView builds the editor and wires its
 * buttons. The keyboard is raised when the dialog shows. Confirming posts the text to a server
 * check in verifyLegal, and only a passing answer hands the text to the Listener and closes the
 * dialog. The Listener has to be set before the view is created for its typeface to be applied.
 */
package com.prirotia.breakpattern.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.simple.SimpleTextWatcher;
import com.prirotia.module_lib.utils.ConvertUtils;
import com.prirotia.module_lib.utils.ToastUtils;

import java.io.IOException;

public class UpdateStickerTextWindow extends DialogFragment {
	String info;
	int textColor;
	public static UpdateStickerTextWindow newInstance(String info,int textColor) {
		Bundle bundle = new Bundle();
		// The fixed placeholder string is turned into empty text, so the editor opens blank
		// instead of holding the placeholder.
		if("双击编辑".equals(info)) info = "";
		bundle.putString("info", info);
		bundle.putInt("textColor", textColor);
		UpdateStickerTextWindow updateStickerTextWindow = new UpdateStickerTextWindow();
		updateStickerTextWindow.setArguments(bundle);
		return updateStickerTextWindow;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			info = getArguments().getString("info");
			textColor =getArguments().getInt("textColor",getResources().getColor(R.color.text_black_90));
		}
		//设置dialog的显示样式
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_full_dim_style);
	}

	//注意这里重写onCreateDialog
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		//点击空白关闭dialog
		dialog.setCanceledOnTouchOutside(true);
		// tvInfo is assigned in onCreateView, which runs before the dialog is shown, so it is set
		// by the time onShow runs.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				showKeyboard(tvInfo);
			}
		});
		return dialog;
	}

	/**
	 * 创建dialog视图内容
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.window_update_stiker_text, null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.windowAnimations = R.style.dialog_alpha_anim;
			// Requests a visible keyboard and a resized window, so the input stays above the
			// keyboard.
			window.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		tvInfo=(EditText)view.findViewById(R.id.tv_info);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok);
		tvHint = (TextView) view.findViewById(R.id.tv_hint);
		View rootLayout = view.findViewById(R.id.rootLayout);

		tvInfo.setText(info);
		if(info!=null && info.length()!=0){
			tvInfo.setSelection(info.length());// 将光标移至文字末尾
		}
		if(textColor!=0) tvInfo.setTextColor(textColor);
		// getTypeface is consulted only here. A listener set after the view exists has no effect
		// on the fonts.
		if(listener!=null && listener.getTypeface()!=null){
			tvInfo.setTypeface(listener.getTypeface());
			tvHint.setTypeface(listener.getTypeface());
		}

		tvInfo.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				tvHint.setText("");
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				verifyLegal(tvInfo.getText().toString());
			}
		});

		// A tap on the root layout closes the dialog, matching the outside-touch cancel set in
		// onCreateDialog.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
		//在横竖屏切换的时候,会导致宽度高度的改变问题,所以需要在onStart方法重新设置一下dialog的宽高
		Window window = getDialog().getWindow();
		if (window != null) {
			// A transparent background plus MATCH_PARENT width and height makes the layout itself
			// fill the screen. This is reapplied on every start.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;//match_parent
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;//match_parent
			params.x = 0;
			// With BOTTOM gravity, the y offset is set to the screen height that ConvertUtils
			// reports.
			params.y = ConvertUtils.getScreenHeight(BkApplication.getAppContext());
			window.setAttributes(params);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//设置视图大小
		}
	}

	//弹出键盘
	public void showKeyboard(EditText editText){
		// A null EditText is ignored, so this is a no-op if called before the view exists.
		if (editText != null){
			//设置可获得焦点
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			//请求获得焦点
			editText.requestFocus();
			//调用系统输入法
			InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * getTypeface supplies the editor and hint font. onComplete receives the accepted text.
	 */
	public interface Listener{
		Typeface getTypeface();
		void onComplete(String newInfo);
	}

	Listener listener;
	public UpdateStickerTextWindow setListener(Listener listener){
		this.listener = listener;
		return this;
	}

	EditText tvInfo;
	TextView tvHint;
	/**
	 * Posts the text as the "data" parameter and shows a pending hint while waiting. A successful
	 * response with boolean data true means the text is refused: the server message appears in the
	 * hint and a toast, and the dialog stays open. Boolean data false means the text is accepted.
	 * Any unsuccessful or unparsed response shows the request's error message instead.
	 */
	public void verifyLegal(String data){
		HttpInfo info = HttpInfo.Builder().setUrl(UrlConstant.URL_TO_VERIFY_TEXT)
				.addParam("data",data)
		.build();
		tvHint.setText("验证中...");
		OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback(){
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				StringEntity entity = info.getRetDetail(StringEntity.class);
				if(entity!=null && entity.isSuccess()){
					if(entity.getBooleanData()) {
						tvHint.setText(entity.getMsg());
						ToastUtils.showShortToastSafe(entity.getMsg());
					}
					else {
						tvHint.setText("");
						// A dialog closed while waiting is no longer added, and its text is not applied.
						if(listener!=null && isAdded()){
							listener.onComplete(data);
						}
						// The answer may come after the app went to the background.
						dismissAllowingStateLoss();
					}
				}else {
					// This branch covers both a null entity and a response whose success flag is
					// false.
					tvHint.setText(info.getErrorMsg());
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				tvHint.setText(info.getErrorMsg());
			}
		});
	}


}
