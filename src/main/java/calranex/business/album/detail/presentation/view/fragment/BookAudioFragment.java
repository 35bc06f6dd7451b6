/*
 * Catalogue tab of a book. It pages the chapter list through BookAudioPresenter into an
 * AudioListAdapter, whose header shows the total, the sort order and the page selector.
 * initArguments reads the arguments set by newInstance, builds the views and starts the first
 * load. Later sort toggles, page picks, retries and argument updates all go through load, which
 * uses the shared albumId and sort fields. The presenter answers through showAudioList or
 * showAudioListError. A tap either opens the player by route or asks the host BookDetailActivity
 * to start a chapter purchase.
 */
package calranex.business.album.detail.presentation.view.fragment;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;
import calranex.business.album.detail.presentation.presenter.BookAudioPresenter;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.album.detail.presentation.view.adapter.AudioListAdapter;
import calranex.business.album.detail.presentation.view.contract.BookAudioView;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uniform.custom.activity.BaseFragment;

/**
 * 目录页签：分页、正序 / 倒序、点章节播放或购买
 */
public class BookAudioFragment extends BaseFragment implements BookAudioView {

    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    private BookAudioPresenter presenter;
    private TextView totalView;
    private TextView orderView;
    private TextView selectView;
    private TextView stateView;

    private String albumId;
    private String audioId;
    /**
     * The page requested in the arguments; a value of zero or less is sent as -1 when loading.
     */
    private int pn;
    /**
     * Sort order sent with every load and to the player; the order button flips it between 0 and
     * 1.
     */
    private int sort;
    /**
     * The page last reported by the presenter; retryLoad reloads this one.
     */
    private int page = 1;
    private int totalAudioNum;
    /**
     * Stays null until onGetBookDetailSuccess; once the whole book is paid, onAudioClick treats
     * every chapter as playable.
     */
    private BookDetail detail;
    /**
     * Set only by setIconUrl and passed on to the chapter purchase call.
     */
    private String iconUrl;

    public static BookAudioFragment newInstance(String albumId, String audioId, int pn) {
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putString("audioId", audioId);
        bundle.putInt("pn", pn);
        BookAudioFragment fragment = new BookAudioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_fragment_book_audio;
    }

    @Override
    protected void initArguments(Bundle data) {
        super.initArguments(data);
        albumId = data.getString("albumId");
        audioId = data.getString("audioId");
        pn = data.getInt("pn");
        presenter = new BookAudioPresenter(AlbumDetailArgs.provideRepository(), this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.album_rv_book_audio);
        stateView = (TextView) rootView.findViewById(R.id.album_tv_book_audio_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is inflated against the list for layout params but not attached; the adapter
        // places it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.album_header_book_audio, recyclerView, false);
        totalView = (TextView) header.findViewById(R.id.album_tv_book_audio_total);
        orderView = (TextView) header.findViewById(R.id.album_tv_book_audio_order);
        selectView = (TextView) header.findViewById(R.id.album_tv_book_audio_select);
        adapter = new AudioListAdapter(getContext(), new ArrayList<AudioEntity>());
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the order restarts at page 1 with no target audio, so the new order is
                // shown from its beginning.
                sort = sort == 0 ? 1 : 0;
                load("", 1);
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleSelector();
            }
        });
        adapter.setOnPageSelectedListener(new AudioListAdapter.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int page) {
                // The selector closes before the new page loads.
                adapter.hideSelector();
                load("", page);
            }
        });
        adapter.setOnItemClickListener(new AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onAudioClick(adapter.getItem(position));
            }
        });
        // The first load targets the audio and page from the arguments; a page of zero or less is
        // sent as -1, and the presenter decides the page.
        load(audioId, pn > 0 ? pn : -1);
    }

    /**
     * Hides the error state before every request, so a retry starts from an empty state; the
     * answer arrives through showAudioList or showAudioListError.
     */
    private void load(String audioId, int page) {
        stateView.setVisibility(View.GONE);
        presenter.loadAudios(albumId, audioId, page, sort);
    }

    private void onAudioClick(AudioEntity audio) {
        // Null and offline entries ignore taps.
        if (audio == null || audio.isOffline()) {
            return;
        }
        // A chapter is playable if it needs no purchase, was paid, is a trial, or the whole book
        // is paid. For example, an unpaid, non-trial paid chapter only becomes playable after a
        // detail with hadPaid true arrives.
        boolean playable = audio.isNeedBuy != AudioEntity.NEED_PAY || audio.hasPaid == AudioEntity.HAS_PAID
                || audio.trial == AudioEntity.CAN_TRAIL || (detail != null && detail.hadPaid());
        if (playable) {
            // Opens the player page with source type 3, the chapter and album ids, and the current
            // sort.
            ARouter.getInstance().build("/player/page")
                    .withString("mode", "normal")
                    .withInt("sourceType", 3)
                    .withString("audioId", audio.mAudioId)
                    .withString("albumId", albumId)
                    .withInt("sort", sort)
                    .navigation(getContext());
        } else if (getActivity() instanceof BookDetailActivity) {
            ((BookDetailActivity) getActivity()).buyOnClickLock(iconUrl, 0);
        }
    }

    @Override
    public void showAudioList(BookAudioList result) {
        // The page comes from the result, not the request, so a load sent with -1 still records
        // the real page.
        page = result.pageIndex;
        totalAudioNum = result.totalAudioNum;
        totalView.setText(getString(R.string.str_albumdetail_total, result.totalAudioNum));
        // sortBy 0 is labelled ascending; any other value is labelled descending.
        orderView.setText(result.sortBy == 0 ? "正序" : "倒序");
        selectView.setText("选集（" + presenter.pageText(page, totalAudioNum) + "）");
        // The argument audioId is passed on every refresh, even after page changes that loaded
        // with an empty id.
        adapter.setData(result, page, audioId);
    }

    @Override
    public void showAudioListError(Exception exception) {
        // Only the error state is shown; the adapter keeps whatever rows it had.
        stateView.setVisibility(View.VISIBLE);
    }

    public String getChapterPrice() {
        // Null until the book detail has arrived.
        return detail == null ? null : detail.getChapterCost();
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only redraws the rows; no count is changed here.
     */
    public void raisePlayCount() {
        refreshData();
    }

    /** 登录后继续按章购买 */
    public void setIconUrl(String iconUrl) {
        // Stores the url for later lock taps, then calls buyOnClickLock right away when the host
        // is a BookDetailActivity.
        this.iconUrl = iconUrl;
        if (getActivity() instanceof BookDetailActivity) {
            ((BookDetailActivity) getActivity()).buyOnClickLock(iconUrl, 0);
        }
    }

    public void onGetBookDetailSuccess(BookDetail detail) {
        // Redraws so rows that depend on the book-wide paid state pick it up.
        this.detail = detail;
        refreshData();
    }

    public void setBottomPadding(boolean showPadding) {
        if (recyclerView != null) {
            // 49dp converted to pixels for the screen density, e.g. 147 px at density 3.0; only
            // the bottom edge is padded.
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
            recyclerView.setPadding(0, 0, 0, showPadding ? bottom : 0);
        }
    }

    public void onChapterPaySuccess(String[] itemIds) {
        if (adapter == null) {
            return;
        }
        // Only chapters held by the adapter are updated; ids not on the loaded page are ignored.
        List<String> ids = Arrays.asList(itemIds);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AudioEntity audio = adapter.getItem(i);
            // Positions whose getItem is null are skipped.
            if (audio != null && ids.contains(audio.mAudioId)) {
                audio.hasPaid = AudioEntity.HAS_PAID;
            }
        }
        refreshData();
    }

    public void retryLoad() {
        // The presenter exists only after initArguments; a retry reloads the last shown page for
        // the argument audio.
        if (presenter != null) {
            load(audioId, page);
        }
    }

    public void updateArguments(String albumId, String audioId, int pn) {
        this.albumId = albumId;
        this.audioId = audioId;
        this.pn = pn;
        // The new values are always stored, but the load runs only once initArguments has created
        // the presenter.
        if (presenter != null) {
            load(audioId, pn > 0 ? pn : -1);
        }
    }

    @Override
    public void onDetach() {
        // Releases the presenter before the fragment detaches.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDetach();
    }
}
