/*
 * Shows a bottom-anchored, full-width dialog where the user picks a chapter package and buys it.
 * onCreate reads the collection, start audio and order arguments. onCreateView builds a
 * three-column grid, creates the presenter with those values and starts the chapter request. The
 * presenter reports back through the ChapterPaymentView callbacks: results fill the adapter, item
 * clicks go to presenter.selectChapter and come back through changeSelectChapter, and the buy
 * button calls presenter.buyChapter. Events 14, 15 and 16 are registered in onCreateView, removed
 * in onDestroyView, and close the dialog; every close goes through paymentDismiss.
 */
package calranex.business.payment.chapterpayment.presentation.view.fragment;

import calranex.business.payment.R;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;
import calranex.business.payment.chapterpayment.presentation.presenter.ChapterPaymentPresenter;
import calranex.business.payment.chapterpayment.presentation.view.Injection;
import calranex.business.payment.chapterpayment.presentation.view.adapter.ChapterAdapter;
import calranex.business.payment.chapterpayment.presentation.view.contract.ChapterPaymentView;
import calranex.business.payment.chapterpayment.presentation.view.decoration.ChapterItemDecoration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 *
 * 章节包支付界面
 */
public class ChapterPaymentFragment extends AttachDialogFragment implements ChapterAdapter.ChapterAdapterItemClick, ChapterPaymentView, View.OnClickListener, EventHandler {
    /**
     * Keys for the arguments Bundle, read in onCreate.
     */
    public static String EXTRA_COLLECTION_ID = "chapter_payment_extras_collection_id";
    public static String EXTRA_START_AUDIO_ID = "chapter_payment_extras_start_audio_id";
    /**
     * When an arguments bundle exists but has no such key, orderBy becomes "0"; with no bundle at
     * all it keeps its initial "".
     */
    public static String EXTRA_ORDER_BY = "chapter_payment_extras_order_by";//倒序还是正序

    private TextView chapterNumView;

    private TextView titleView;
    private ChapterAdapter adapter;
    private TextView buyButton;
    private RecyclerView chapterRecyclerView;
    private CommonPaddingView paddingView;
    private String collectionId;
    private String startAudioId;
    private String orderBy = "";

    private ChapterPaymentPresenter presenter;

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口宽度铺满，点击外部可取消
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                getDialog().setCanceledOnTouchOutside(true);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which DialogFragment does after
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.ChapterCustomDialog);
        Bundle args = getArguments();
        if (args != null) {
            collectionId = args.getString(EXTRA_COLLECTION_ID);
            startAudioId = args.getString(EXTRA_START_AUDIO_ID);
            orderBy = args.getString(EXTRA_ORDER_BY, "0");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here, before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置弹出位置
        WindowManager.LayoutParams mLayoutParams = this.getDialog().getWindow().getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setAttributes(mLayoutParams);
        View rootView = inflater.inflate(R.layout.chapter_fragment_chapter_payment, container, false);
        titleView = (TextView) rootView.findViewById(R.id.chapter_tv_title);
        chapterRecyclerView = (RecyclerView) rootView.findViewById(R.id.chapter_rv_chapter);
        buyButton = (TextView) rootView.findViewById(R.id.chapter_tv_buy);
        paddingView = (CommonPaddingView) rootView.findViewById(R.id.chapter_cpv);
        chapterNumView = (TextView) rootView.findViewById(R.id.chapter_tv_chapter_num);
        buyButton.setOnClickListener(this);

        //设置章节的适配器
        adapter = new ChapterAdapter(getActivity());
        // Item clicks come back to this fragment, which forwards the position to the presenter.
        adapter.setChapterAdapterItemClick(this);
        chapterRecyclerView.setAdapter(adapter);
        chapterRecyclerView.addItemDecoration(new ChapterItemDecoration(getActivity()));
        // Three columns, so for example five packages fill two rows: three cells, then two.
        chapterRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The presenter is created after the views and adapter because its callbacks use them;
        // orderBy goes both to the constructor and to the request.
        presenter = new ChapterPaymentPresenter(orderBy, this, Injection.provideUseCaseHandler(), Injection.provideGetChapter(), Injection.provideGetChapterConfirm());
        //初始化数据
        presenter.requestChapter(collectionId, startAudioId, orderBy);

        // The padding view moves to state 3 in getChapterOk and to state 1 in getChapterFail.
        paddingView.setViewState(2);

        // Each registration is paired with an unregistration in onDestroyView; onEvent closes the
        // dialog for all three types.
        EventDispatcher.getInstance().registEvent(14, this);
        EventDispatcher.getInstance().registEvent(15, this);
        EventDispatcher.getInstance().registEvent(16, this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (R.id.chapter_tv_buy == clickId) {
            // presenter is null until onCreateView has run.
            if (presenter != null) {
                presenter.buyChapter(getActivity());
            }
        }
    }

    /**
     * 章节包请求OK
     */
    @Override
    public void getChapterOk(ChapterResultEntity chapterResultEntity) {
        // Responses can arrive after the fragment has been removed, so detached calls are ignored.
        if (!isAdded() || chapterResultEntity == null) {
            return;
        }
        ChapterEntity chapterEntity = chapterResultEntity.chapterEntity;
        if (chapterEntity != null) {
            // Status 0 shows the packages; any other status closes the dialog and shows the
            // returned msg if it is not empty.
            if (chapterEntity.status == 0) {
                ChapterEntity.StartChapter startChapter = chapterEntity.startChapter;
                if (startChapter != null) {
                    titleView.setText(getString(R.string.chapter_title, startChapter.audioName));
                }

                List<ChapterEntity.ChapterPackage> chapterPackageList = chapterEntity.chapterPackageList;
                // With a null or empty list the adapter keeps whatever it had, but the delayed
                // reveal below still runs.
                if (chapterPackageList != null && chapterPackageList.size() > 0) {//可以显示章节包数据
                    adapter.setChapterPackageList(chapterPackageList);
                }
                // 1000 ms after a successful response, the padding view moves to state 3 and the
                // grid becomes visible.
                chapterRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paddingView.setViewState(3);
                        chapterRecyclerView.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            } else {
                paymentDismiss();
                if (!TextUtils.isEmpty(chapterEntity.msg)) {
                    ToastUtils.show(chapterEntity.msg);
                }
            }
        } else {//失败不提示
            paymentDismiss();
        }
    }

    /**
     * 章节包请求失败
     */
    @Override
    public void getChapterFail(Exception e) {
        if (!isAdded()) {
            return;
        }
        // A failed request only changes the padding view's state; the dialog stays open.
        paddingView.setViewState(1);
    }

    /**
     * 章节切换
     */
    @Override
    public void changeSelectChapter(List<ChapterEntity.ChapterPackage> chapterPackageList) {
        // adapter is null until onCreateView has run.
        if (!isAdded() || adapter == null || chapterPackageList == null) {
            return;
        }
        adapter.setChapterPackageList(chapterPackageList);
    }

    /**
     * 章节包确认支付请求成功
     */
    @Override
    public void getChapterConfirmSuccess(ChapterConfirmResultEntity chapterConfirmResultEntity) {
        if (!isAdded() || chapterConfirmResultEntity == null) {
            return;
        }
        ChapterConfirmEntity chapterConfirmEntity = chapterConfirmResultEntity.chapterConfirmEntity;
        if (chapterConfirmEntity == null) {
            return;
        }
        // Status 0 shows the package detail in the chapter count line; any other status closes the
        // dialog and shows the returned msg if it is not empty.
        if (chapterConfirmEntity.status == 0) {
            if (chapterConfirmEntity != null && isAdded()) {
                ChapterConfirmEntity.ChapterPackage chapterPackage = chapterConfirmEntity.chapterPackage;
                if (chapterPackage != null) {
                    chapterNumView.setVisibility(View.VISIBLE);
                    chapterNumView.setText(getString(R.string.chapter_buy_some_chapter, chapterPackage.packageDetail));
                }
            }
        } else {
            paymentDismiss();
            if (!TextUtils.isEmpty(chapterConfirmEntity.msg)) {
                ToastUtils.show(chapterConfirmEntity.msg);
            }
        }

    }

    /**
     * 章节包确认支付请求失败
     */
    @Override
    public void getChapterConfirmFail(Exception e) {
        // Hides the chapter count line that a successful confirm response had made visible.
        chapterNumView.setVisibility(View.GONE);
    }

    /**
     * 章节包支付成功
     */
    @Override
    public void chapterPaySuccess() {
    }

    /**
     * 章节包支付取消
     */
    @Override
    public void chapterPayCancel() {
    }

    /**
     * 章节包支付错误
     */
    @Override
    public void chapterPayError() {
        if (!isAdded()) {
            return;
        }
        paymentDismiss();
        // Closes the dialog first, then shows the chapter_no_need_buy message.
        ToastUtils.show(getActivity().getString(R.string.chapter_no_need_buy));
    }

    @Override
    public boolean isHadAdd() {
        // Lets the presenter check that the fragment is still attached before reporting back.
        return isAdded();
    }

    /**
     * 章节包的点击事件
     */
    @Override
    public void chapterAdapterItemClick(View view, int position) {
        if (presenter != null) {
            // The presenter updates the selection and answers through changeSelectChapter with the
            // list to redraw.
            presenter.selectChapter(position);
        }
    }

    @Override
    public void onEvent(Event event) {
        int type = event.getType();
        // All three registered event types are handled the same way.
        if (14 == type) {
            paymentDismiss();
        } else if (16 == type) {
            paymentDismiss();
        } else if (15 == type) {
            paymentDismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(14, this);
        EventDispatcher.getInstance().unregistEvent(15, this);
        EventDispatcher.getInstance().unregistEvent(16, this);
    }

    /**
     * Every close of the dialog passes through here, so the guards below apply to all of them.
     */
    private void paymentDismiss() {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A dialog that is not visible is left as it is.
        if (!isVisible()) {
            return;
        }
        // dismissAllowingStateLoss does not throw if the state has already been saved, which is
        // possible when a close is triggered by a late response or an event.
        dismissAllowingStateLoss();
    }
}
