/*
 * Shows one book collection as a scrolling list. BookDetailPresenter2 loads the detail and calls
 * back onGetBookDetailSuccess or onGetBookDetailFail, and the success path flattens the detail
 * into DetailItem rows for BookDetailAdapter. newInstance stores the collection id in the
 * arguments, and initArguments builds the presenter, list and adapter, then loads and subscribes
 * to download events when arguments exist. When the host is a BookDetailActivity, load start,
 * results, errors and row clicks are forwarded to it; onDetach unsubscribes and drops the
 * presenter. Each method first asks MagiRain.interceptMethod and, when it intercepts, runs
 * doElseIfBody or doReturnElseIfBody in place of its own body.
 */
package calranex.business.album.detail.presentation.view.fragment;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.presenter.BookDetailPresenter2;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.album.detail.presentation.view.adapter.book.BookDetailAdapter;
import calranex.business.album.detail.presentation.view.adapter.book.item.DetailItem;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;
import calranex.business.album.detail.presentation.view.contract.DetailView;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.download.event.AlbumDownloadEvent;
import service.download.event.AudioDownloadEvent;
import service.download.event.DownloadStateEvent;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class BookDetailFragment extends BaseFragment implements DetailView, EventHandler {

    /**
     * Built in initArguments. It stays null before that, which is why the padding code checks it
     * and retries.
     */
    private RecyclerView recyclerView;
    /**
     * Created in initArguments. The raisePlayCount and refreshData guards cover calls made before
     * then.
     */
    private BookDetailAdapter adapter;
    /**
     * Null before initArguments and again after onDetach; loadBookDetail does nothing while it is
     * null.
     */
    private BookDetailPresenter2 presenter;
    /**
     * Set from the arguments or by reload. It is sent to the presenter and compared against album
     * and audio download events.
     */
    private String collectionId;


    /**
     * Returns R.layout.fragment_book_detail unless the call is intercepted.
     */
    @Override
    protected int getLayoutId() {
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "getLayout", "I", "")
                ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : R.layout.fragment_book_detail;
    }


    public static BookDetailFragment newInstance(String collectionId) {

        if (MagiRain.interceptMethod(null, new Object[]{collectionId},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "getInstance",
                "Laiting/business/album/detail/presentation/view/fragment/BookDetailFragment;", "Ljava/lang/String;")) {
            return (BookDetailFragment) MagiRain.doReturnElseIfBody();
        }

        // A null or empty id attaches no arguments at all, which is the case the no-arguments path
        // of initArguments handles.
        Bundle bundle = null;
        if (!TextUtils.isEmpty(collectionId)) {
            bundle = new Bundle();
            bundle.putString("collection_id", collectionId);
        }
        BookDetailFragment fragment = new BookDetailFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }


    /**
     * Replaces the id and loads again. It does not register events or the click listener, so those
     * exist only if initArguments had arguments.
     */
    public void reload(String collectionId) {

        if (MagiRain.interceptMethod(this, new Object[]{collectionId},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "reLoad", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }

        this.collectionId = collectionId;
        loadBookDetail();
    }

    /**
     * Runs after rootView exists, because findViewById is called on it below.
     */
    @Override
    protected void initArguments(Bundle data) {

        if (MagiRain.interceptMethod(this, new Object[]{data},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // The presenter and the list are made before the null check, so reload can still load
        // and show the result when no arguments were given.
        super.initArguments(data);
        // The fragment is passed as the presenter's view, so results come back through
        // onGetBookDetailSuccess or onGetBookDetailFail.
        presenter = new BookDetailPresenter2(AlbumDetailArgs.provideRepository(), this, AlbumDetailArgs.provideScheduler());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_detail_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BookDetailAdapter(getContext());

        recyclerView.setAdapter(adapter);
        // Without arguments nothing is loaded and initEvent is skipped, so rows then get no click
        // listener and download events are not received.
        if (data != null) {
            collectionId = data.getString("collection_id");

            loadBookDetail();

            initEvent();
        }
    }


    /**
     * Rebuilds every row from scratch and hands the whole list to the adapter. Type 1 rows carry a
     * title, type 2 a text, type 4 an audio plus the detail, and type 6 the message.
     */
    @Override
    public void onGetBookDetailSuccess(BookDetail detail) {

        if (MagiRain.interceptMethod(this, new Object[]{detail},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onGetBookDetailSuccess",
                "V", "Laiting/business/album/detail/data/model/book/BookDetail;")) {
            MagiRain.doElseIfBody();
            return;
        }

        List<DetailItem> items = new ArrayList<>();
        // These three rows carry only a type. The same blankItem and endItem objects may be added
        // to the list several times.
        DetailItem blankItem = new DetailItem();
        blankItem.setType(3);

        DetailItem endItem = new DetailItem();
        endItem.setType(7);

        DetailItem moreEndItem = new DetailItem();
        moreEndItem.setType(8);

        String recomDesc = detail.getRecomDesc();
        String collectionDesc = detail.getCollectionDesc();

        // Each text section is a titled header followed by one content row, and is added only for
        // a non-empty text.
        if (!TextUtils.isEmpty(recomDesc)) {
            DetailItem item = new DetailItem();
            item.setType(1);
            item.setTitle("小编推荐");
            items.add(item);

            DetailItem contentItem = new DetailItem();
            contentItem.setType(2);
            contentItem.setContent(recomDesc);
            items.add(contentItem);

            // The end row follows the recommendation only when no collection section comes after
            // it. When both texts exist the rows are header, content, header, content, end, so the
            // end row appears once.
            if (TextUtils.isEmpty(collectionDesc)) {
                items.add(endItem);
            }
        }

        if (!TextUtils.isEmpty(collectionDesc)) {
            DetailItem item = new DetailItem();
            item.setType(1);
            item.setTitle("音频简介");
            items.add(item);

            DetailItem contentItem = new DetailItem();
            contentItem.setType(2);
            contentItem.setContent(collectionDesc);
            items.add(contentItem);

            items.add(endItem);

        }

        // A null audio list skips the whole chapter section, including the more rows.
        if (detail.getAudios() != null) {
            // An empty list adds neither the spacer nor the header.
            if (detail.getAudios().size() > 0) {
                // The spacer is added only when a text section sits above the chapter header.
                if (!TextUtils.isEmpty(recomDesc) || !TextUtils.isEmpty(collectionDesc)) {
                    items.add(blankItem);
                }
                DetailItem item = new DetailItem();
                item.setType(1);
                item.setTitle("章节目录");
                items.add(item);
            }

            // Each audio gets its own row that also holds the detail, so the row can read
            // book-level fields.
            for (BookAudio audio : detail.getAudios()) {
                DetailItem chapterItem = new DetailItem();
                chapterItem.setType(4);
                chapterItem.setAudio(audio);
                chapterItem.setDetail(detail);
                items.add(chapterItem);
            }


            // Compares getAudioCnt, not the size of the list. A count of 5 adds nothing, while 6
            // adds the more row and its end row, even when the list is empty.
            if (detail.getAudioCnt() > 5) {
                DetailItem moreItem = new DetailItem();
                moreItem.setType(5);
                items.add(moreItem);
                items.add(moreEndItem);
            }

        }


        // The message section needs a non-null message whose isNull() is false. It always starts
        // with a spacer, even when nothing sits above it.
        if (detail.getMessage() != null && !detail.getMessage().isNull()) {

            items.add(blankItem);
            DetailItem item = new DetailItem();
            item.setType(1);
            item.setTitle("图书信息");
            items.add(item);

            DetailItem messageItem = new DetailItem();
            messageItem.setType(6);
            messageItem.setMessage(detail.getMessage());
            items.add(messageItem);
            items.add(endItem);
        }

        // The host gets the detail before the adapter receives the rows.
        if (getActivity() instanceof BookDetailActivity) {
            ((BookDetailActivity) getActivity()).refresh(detail);
        }

        // The new list replaces everything the adapter was showing.
        adapter.setData(items);


    }

    /**
     * On failure only the host is told; rows already shown stay as they are.
     */
    @Override
    public void onGetBookDetailFail(Exception e) {

        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onGetBookDetailFail",
                "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (getActivity() instanceof BookDetailActivity) {
            ((BookDetailActivity) getActivity()).loadError();
        }
    }


    /**
     * Called once, from initArguments and only when arguments exist. The event type 10 registered
     * here is the same type onDetach unregisters.
     */
    private void initEvent() {

        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "initEvent", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        EventDispatcher.getInstance().registEvent(10, this);
        // Every callback except play and getPlayMsg acts only when the host is a
        // BookDetailActivity and does nothing otherwise.
        adapter.setItemClickListener(new BookDetailItemClickListener() {
            @Override
            public void onLoadMoreClick() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1",
                        "onLoadMoreClick", "V", "")) {
                    MagiRain.doElseIfBody();
                } else if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).changeTab();
                }
            }

            @Override
            public void onLockClick(String collectionId) {
                if (MagiRain.interceptMethod(this, new Object[]{collectionId},
                        "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1",
                        "onLockClick", "V", "Ljava/lang/String;")) {
                    MagiRain.doElseIfBody();
                } else if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).buyOnClickLock(collectionId, 0);
                }
            }

            @Override
            public void play(BookAudio audio) {

                if (MagiRain.interceptMethod(this, new Object[]{audio},
                        "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "play", "V",
                        "Laiting/business/album/detail/data/model/book/BookAudio;")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                // Opens the player route through ARouter with this audio's id and collection id
                // and fixed sourceType 3 and sort 0, using getContext as the origin.
                ARouter.getInstance().build("/player/page")
                        .withString("mode", "normal")
                        .withInt("sourceType", 3)
                        .withString("audioId", audio.getAudioId())
                        .withString("albumId", audio.getCollectionId())
                        .withInt("sort", 0)
                        .navigation(getContext());
            }

            @Override
            public String getPlayMsg(BookDetail bookDetail, BookAudio audio) {
                if (MagiRain.interceptMethod(this, new Object[]{bookDetail, audio},
                        "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1",
                        "getPlayMsg", "Ljava/lang/String;",
                        "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
                    return (String) MagiRain.doReturnElseIfBody();
                }
                // Builds a player link string by plain concatenation. Here albumId comes from
                // bookDetail, while play takes it from the audio.
                return "audioapp://app.example/action/player/play?mode=normal" + "&albumId=" + bookDetail.getCollectionId() + "&audioId=" + audio.getAudioId() + "&sort=0";
            }

            @Override
            public void login() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "login",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                } else if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).loginOnRefresh();
                }
            }
        });

    }

    /**
     * Public so the host can trigger a reload; it relies on the id already held in collectionId.
     */
    public void loadBookDetail() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "loadBookDetail", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Without a presenter, before initArguments or after onDetach, neither startLoad nor the
        // request happens.
        if (presenter != null) {
            // startLoad is called before the request, so the host is told about the load before
            // any result can arrive.
            if (getActivity() instanceof BookDetailActivity) {
                ((BookDetailActivity) getActivity()).startLoad();
            }
            presenter.loadBookDetail(collectionId);
        }

    }

    /**
     * Redraws the current rows without rebuilding them or asking the presenter again.
     */
    public void refreshData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "refreshData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDetach() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onDetach", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Unregisters type 10 whether or not initEvent ever registered it.
        EventDispatcher.getInstance().unregistEvent(10, this);
        // Detaching and nulling the presenter means later loadBookDetail or reload calls do
        // nothing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The base onDetach runs last, after this fragment's own cleanup.
        super.onDetach();
    }


    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Only type 10 events are handled. Album and audio download events redraw only when their
        // collectionId matches this fragment's id, while a DownloadStateEvent always redraws.
        if (event.getType() == 10) {
            Object obj = event.getData();
            if (obj instanceof AlbumDownloadEvent) {
                if (collectionId.equals(((AlbumDownloadEvent) obj).collectionId)) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (obj instanceof AudioDownloadEvent) {
                if (collectionId.equals(((AudioDownloadEvent) obj).collectionId)) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (obj instanceof DownloadStateEvent) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards to the adapter, and does nothing before the adapter exists.
     */
    public void raisePlayCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "raisePlayCount", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (adapter != null) {
            adapter.raisePlayCount();
        }

    }

    /**
     * showPadding is final so the delayed Runnable can capture it.
     */
    public void setBottomPadding(final boolean showPadding) {
        if (MagiRain.interceptMethod(this, new Object[]{showPadding},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "setBottomPadding", "V",
                "Z")) {
            MagiRain.doElseIfBody();
            return;
        }

        // With the list present the padding is applied at once; otherwise there is exactly one
        // retry after 200 ms.
        if (recyclerView != null) {
            realSetPadding(showPadding);
        } else {
            // the list may not exist yet, so try once more after a short delay
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$2", "run", "V",
                            "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }

                    // If the list is still missing after the delay the request is dropped. isAdded
                    // is checked because getResources needs an attached fragment.
                    if (isAdded() && recyclerView != null) {
                        realSetPadding(showPadding);
                    }
                }
            }, 200L);
        }
    }

    private void realSetPadding(boolean showPadding) {
        if (MagiRain.interceptMethod(this, new Object[]{showPadding},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "realSetPadding", "V",
                "Z")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (showPadding) {
            // Converts 49 dp to pixels using the display density, then truncates. At density 2.0
            // that is 98 px, and at 1.5 it is 73.5, which becomes 73.
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
            recyclerView.setPadding(0, 0, 0, bottom);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * The adapter is used without a null check, so this must only be called after initArguments
     * has run.
     */
    public void onChapterPaySuccess(String[] itemIds) {

        if (MagiRain.interceptMethod(this, new Object[]{itemIds},
                "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onChapterPaySuccess",
                "V", "[Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }

        adapter.onChapterPaySuccess(itemIds);
    }
}
