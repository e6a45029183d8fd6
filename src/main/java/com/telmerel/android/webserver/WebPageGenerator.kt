/*
 * Builds the two HTML pages of the embedded web interface as complete strings, each carrying one
 * shared stylesheet and its own inline script. The album list page fetches albums from /api/albums
 * and uploads files through /api/upload. The album page pages through /api/album/{id}, shows items
 * from /api/photo, /api/video and /api/thumbnail, and requests zip archives via /api/create-zip
 * and /api/serve-zip. Kotlin only assembles text; all fetching, selection and navigation run in
 * the browser. For the album page, Kotlin writes the album id and page number into a small script
 * placed before the grid script, which reads them when it loads.
 */
package com.telmerel.android.webserver

/**
 * Singleton whose three private string properties do not change after initialization; the two
 * public builders only interpolate them, so each call returns a new string and no state carries
 * between calls. Properties are initialized in declaration order when the object is first used,
 * and that finishes before either builder can run, so the builders may reference the scripts
 * declared below them.
 */
object WebPageGenerator {

    /**
     * Shared by both pages. Colors come from custom properties on :root; the light-scheme media
     * query redefines most of them but leaves --accent-hover and --border-radius at the values set
     * above. Several rules are state hooks the scripts toggle: .modal stays hidden until .active
     * switches it to flex, .photo-item.selected draws the check badge through ::after, and
     * .btn-mode.view-mode restyles the mode button. Stacking is modal 1000, arrows 1001, close
     * mark 1002. At the full 1400px width, 140px album cards with 15px gaps fit 9 columns: 9×140 +
     * 8×15 = 1380, while 10 would need 1535.
     */
    private val css = """
    :root {
        --bg-primary: #1a1a2e;
        --bg-secondary: #16213e;
        --bg-card: #0f3460;
        --text-primary: #eee;
        --text-secondary: #aaa;
        --accent: #e94560;
        --accent-hover: #ff6b6b;
        --border-radius: 12px;
        --shadow: 0 4px 20px rgba(0,0,0,0.3);
    }
    
    @media (prefers-color-scheme: light) {
        :root {
            --bg-primary: #f5f5f5;
            --bg-secondary: #fff;
            --bg-card: #fff;
            --text-primary: #333;
            --text-secondary: #666;
            --accent: #e94560;
            --shadow: 0 4px 20px rgba(0,0,0,0.1);
        }
    }
    
    * { box-sizing: border-box; margin: 0; padding: 0; }
    
    body {
        font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
        background: var(--bg-primary);
        color: var(--text-primary);
        min-height: 100vh;
        padding: 20px;
    }
    
    .container { max-width: 1400px; margin: 0 auto; }
    
    header {
        display: flex;
        justify-content: space-between;
        align-items: center;
        margin-bottom: 30px;
        padding-bottom: 20px;
        border-bottom: 1px solid var(--bg-card);
    }
    
    h1 {
        font-size: 2rem;
        font-weight: 600;
        background: linear-gradient(135deg, var(--accent), #ff6b6b);
        -webkit-background-clip: text;
        -webkit-text-fill-color: transparent;
    }
    
    .btn {
        background: var(--accent);
        color: white;
        border: none;
        padding: 12px 24px;
        border-radius: 8px;
        cursor: pointer;
        font-size: 1rem;
        font-weight: 500;
        transition: all 0.2s;
    }
    
    .btn:hover { background: var(--accent-hover); transform: translateY(-2px); }
    .btn:disabled { opacity: 0.5; cursor: not-allowed; }
    .btn-secondary { background: var(--bg-card); }
    
    /* Album Grid */
    .album-grid {
        display: grid;
        grid-template-columns: repeat(auto-fill, minmax(140px, 1fr));
        gap: 15px;
    }
    
    .album-card {
        background: var(--bg-card);
        border-radius: var(--border-radius);
        overflow: hidden;
        box-shadow: var(--shadow);
        transition: transform 0.2s, box-shadow 0.2s;
        text-decoration: none;
        color: inherit;
    }
    
    .album-card:hover { transform: translateY(-5px); box-shadow: 0 8px 30px rgba(0,0,0,0.4); }
    
    .album-cover {
        width: 100%;
        aspect-ratio: 1;
        object-fit: cover;
        background: var(--bg-secondary);
    }
    
    .album-info { padding: 10px; }
    .album-title { font-weight: 600; margin-bottom: 4px; font-size: 0.9rem; }
    .album-count { color: var(--text-secondary); font-size: 0.8rem; }
    
    /* Photo Grid */
    .photo-grid {
        display: grid;
        grid-template-columns: repeat(auto-fill, minmax(100px, 1fr));
        gap: 2px;
    }
    
    .photo-item {
        aspect-ratio: 1;
        position: relative;
        cursor: pointer;
        overflow: hidden;
        border-radius: 4px;
    }
    
    .photo-item img {
        width: 100%;
        height: 100%;
        object-fit: cover;
        transition: transform 0.2s;
    }
    
    .photo-item:hover img { transform: scale(1.05); }
    
    .photo-item.selected::after {
        content: '✓';
        position: absolute;
        top: 8px;
        right: 8px;
        width: 24px;
        height: 24px;
        background: var(--accent);
        border-radius: 50%;
        display: flex;
        align-items: center;
        justify-content: center;
        color: white;
        font-size: 14px;
    }
    
    /* Photo Item Video Indicator */
    .video-indicator {
        position: absolute;
        bottom: 5px;
        right: 5px;
        background: rgba(0,0,0,0.6);
        color: white;
        border-radius: 4px;
        padding: 2px 6px;
        font-size: 12px;
        pointer-events: none;
    }
    
    /* Pagination */
    .pagination {
        display: flex;
        justify-content: center;
        gap: 10px;
        margin-top: 30px;
    }
    
    .page-btn {
        padding: 10px 18px;
        background: var(--bg-card);
        border: none;
        border-radius: 8px;
        color: var(--text-primary);
        cursor: pointer;
    }
    
    .page-btn.active { background: var(--accent); }
    
    /* Toolbar */
    .toolbar {
        display: flex;
        gap: 15px;
        margin-bottom: 20px;
        flex-wrap: wrap;
        align-items: center;
    }
    
    .toolbar-left {
        display: flex;
        gap: 15px;
        flex-grow: 1;
        align-items: center;
    }
    
    .btn-mode {
        margin-left: auto;
        border: 2px solid var(--accent);
    }
    
    .btn-mode.view-mode {
        background: var(--bg-card);
        color: var(--accent);
    }
    
    .selection-info { color: var(--text-secondary); }
    
    /* Modal */
    .modal {
        display: none;
        position: fixed;
        top: 0;
        left: 0;
        width: 100%;
        height: 100%;
        background: rgba(0,0,0,0.9);
        z-index: 1000;
        align-items: center;
        justify-content: center;
    }
    
    .modal.active { display: flex; }
    
    .modal-content {
        max-width: 90%;
        max-height: 90vh;
        object-fit: contain;
    }
    
    .modal-content img,
    .modal-content video {
        max-width: 100%;
        max-height: 100%;
        object-fit: contain;
    }
    
    .modal-close {
        position: absolute;
        top: 20px;
        right: 20px;
        font-size: 2rem;
        color: white;
        cursor: pointer;
        z-index: 1002;
    }
    
    /* Modal Navigation */
    .nav-arrow {
        position: absolute;
        top: 50%;
        transform: translateY(-50%);
        font-size: 3rem;
        color: rgba(255,255,255,0.7);
        cursor: pointer;
        padding: 20px;
        user-select: none;
        z-index: 1001;
        background: rgba(0,0,0,0.2);
        border-radius: 50%;
        width: 60px;
        height: 60px;
        display: flex;
        align-items: center;
        justify-content: center;
        transition: background 0.2s, color 0.2s;
    }
    
    .nav-arrow:hover { background: rgba(255,255,255,0.2); color: white; }
    
    .nav-prev { left: 20px; }
    .nav-next { right: 20px; }
    
    /* Upload Modal */
    .upload-modal {
        background: var(--bg-secondary);
        padding: 30px;
        border-radius: var(--border-radius);
        max-width: 500px;
        width: 90%;
    }
    
    .upload-modal h2 { margin-bottom: 20px; }
    
    .form-group { margin-bottom: 20px; }
    .form-group label { display: block; margin-bottom: 8px; color: var(--text-secondary); }
    
    .form-group select, .form-group input[type="file"] {
        width: 100%;
        padding: 12px;
        background: var(--bg-card);
        border: 1px solid var(--bg-card);
        border-radius: 8px;
        color: var(--text-primary);
    }
    
    .back-link {
        color: var(--accent);
        text-decoration: none;
        display: inline-flex;
        align-items: center;
        gap: 8px;
        margin-bottom: 20px;
    }
    """

    /**
     * Returns the album index page. The grid shows a Loading... placeholder until the script
     * replaces it. The script sits last in body, so every element it looks up already exists when
     * its final loadAlbums() call runs. The upload dialog closes on a backdrop click only when
     * event.target is the overlay itself, so clicks inside the form do not dismiss it. The file
     * input accepts several files and limits the picker to images and videos; the album select
     * stays empty until the dialog is opened.
     */
    fun generateAlbumListPage(): String {
        // A raw string without trimIndent, so the source indentation is sent as written. $css and
        // $albumListJS are substituted on every call. Nothing here depends on input, so every call
        // returns identical text.
        return """
        <!DOCTYPE html>
        <html lang="en">
        <head>
            <meta charset="UTF-8">
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <title>SyncDrop - Albums</title>
            <link rel="icon" href="/favicon.ico">
            <style>$css</style>
        </head>
        <body>
            <div class="container">
                <header>
                    <h1>📸 SyncDrop</h1>
                    <button class="btn" onclick="showUploadModal()">⬆️ Upload</button>
                </header>
                <div id="albumGrid" class="album-grid">Loading...</div>
            </div>
            
            <div id="uploadModal" class="modal" onclick="if(event.target===this)hideUploadModal()">
                <div class="upload-modal">
                    <h2>Upload Photos</h2>
                    <div class="form-group">
                        <label>Select Album</label>
                        <select id="albumSelect"></select>
                    </div>
                    <div class="form-group">
                        <label>Select Files</label>
                        <input type="file" id="fileInput" multiple accept="image/*,video/*" />
                    </div>
                    <div style="display:flex;gap:10px">
                        <button class="btn" onclick="uploadFiles()">Upload</button>
                        <button class="btn btn-secondary" onclick="hideUploadModal()">Cancel</button>
                    </div>
                </div>
            </div>
            
            <script>$albumListJS</script>
        </body>
        </html>
        """
    }

    fun generateAlbumPage(albumId: String, page: Int): String {
        // The album id is embedded in a JS string literal inside a <script> block
        return """
        <!DOCTYPE html>
        <html lang="en">
        <head>
            <meta charset="UTF-8">
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <title>Album - SyncDrop</title>
            <link rel="icon" href="/favicon.ico">
            <style>$css</style>
        </head>
        <body>
            <div class="container">
                <a href="/" class="back-link">← Back to Albums</a>
                <header>
                    <h1 id="albumTitle">Loading...</h1>
                </header>
                
                <div class="toolbar">
                    <div class="toolbar-left">
                        <button class="btn" onclick="selectAll()">Select All</button>
                        <button class="btn btn-secondary" onclick="deselectAll()">Deselect</button>
                        <button class="btn" onclick="downloadSelected()">⬇️ Download</button>
                        <span id="selectionInfo" class="selection-info"></span>
                    </div>
                    <button id="modeBtn" class="btn btn-mode" onclick="toggleMode()">Mode: ✓ Select</button>
                </div>
                
                <div id="photoGrid" class="photo-grid">Loading...</div>
                <div id="pagination" class="pagination"></div>
            </div>
            
            <div id="photoModal" class="modal" onclick="closeModal()">
                <span class="modal-close">&times;</span>
                <div class="nav-arrow nav-prev" onclick="showPrev(event)">‹</div>
                <div id="modalContent" class="modal-content"></div>
                <div class="nav-arrow nav-next" onclick="showNext(event)">›</div>
            </div>
            
            <div id="downloadModal" class="modal" onclick="if(event.target===this)closeDownloadModal()">
                <div class="upload-modal" style="text-align:center">
                    <h2 id="dlTitle">Preparing Download...</h2>
                    <div id="dlLoading" style="margin:20px;font-size:30px">⏳</div>
                    <div id="dlReady" style="display:none;margin-top:20px">
                        <div style="font-size:50px;margin-bottom:20px">📦</div>
                        <a id="dlLink" href="#" class="btn" style="text-decoration:none">Download .zip</a>
                    </div>
                     <button class="btn btn-secondary" onclick="closeDownloadModal()" style="margin-top:20px">Close</button>
                </div>
            </div>
            
            <script>
                window.ALBUM_ID = "${albumId.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c")}";
                window.CURRENT_PAGE = $page;
            </script>
            <script>$photoGridJS</script>
        </body>
        </html>
        """
    }

    /**
     * Script for the album index, run once at page load when its last line calls loadAlbums().
     * albums holds the latest /api/albums response and feeds both the card grid and the upload
     * select. escapeHtml maps the five HTML-special characters to entities and turns null or
     * undefined into an empty string, so a missing title renders blank. Ids are URL-encoded in
     * links. A missing coverId yields /api/thumbnail/, and the img onerror handler swaps in an
     * inline placeholder. Only albums whose type is 'user' are offered for upload. uploadFiles
     * stops with an alert when no file is chosen, sends albumId plus each file under 'files', and
     * reloads the list on success.
     */
    private val albumListJS = """
    let albums = [];
    
    function escapeHtml(s) {
        return String(s ?? '').replace(/[&<>"']/g, c => ({'&':'&amp;','<':'&lt;','>':'&gt;','"':'&quot;',"'":'&#39;'}[c]));
    }
    
    async function loadAlbums() {
        const res = await fetch('/api/albums');
        albums = await res.json();
        renderAlbums();
    }
    
    function renderAlbums() {
        const grid = document.getElementById('albumGrid');
        grid.innerHTML = albums.map(a => `
            <a href="/album/${'$'}{encodeURIComponent(a.id)}" class="album-card">
                <img class="album-cover" src="/api/thumbnail/${'$'}{encodeURIComponent(a.coverId || '')}" 
                     onerror="this.src='data:image/svg+xml,%3Csvg xmlns=\\'http://www.w3.org/2000/svg\\' viewBox=\\'0 0 100 100\\' style=\\'background:%2316213e\\'%3E%3Ctext x=\\'50\\' y=\\'55\\' text-anchor=\\'middle\\' fill=\\'%23666\\' font-size=\\'40\\'%3E📁%3C/text%3E%3C/svg%3E'" />
                 <div class="album-info">
                     <div class="album-title">${'$'}{escapeHtml(a.title)}</div>
                     <div class="album-count">${'$'}{a.count} items</div>
                 </div>
            </a>
        `).join('');
    }
    
    function showUploadModal() {
        document.getElementById('uploadModal').classList.add('active');
        const select = document.getElementById('albumSelect');
        select.innerHTML = albums.filter(a => a.type === 'user').map(a => 
            `<option value="${'$'}{escapeHtml(a.id)}">${'$'}{escapeHtml(a.title)}</option>`
        ).join('');
    }
    
    function hideUploadModal() {
        document.getElementById('uploadModal').classList.remove('active');
    }
    
    async function uploadFiles() {
        const albumId = document.getElementById('albumSelect').value;
        const files = document.getElementById('fileInput').files;
        if (!files.length) return alert('Please select files');
        
        const formData = new FormData();
        formData.append('albumId', albumId);
        for (let f of files) formData.append('files', f);
        
        try {
            const res = await fetch('/api/upload', { method: 'POST', body: formData });
            const result = await res.json();
            if (result.success) {
                alert('Uploaded ' + result.count + ' files');
                hideUploadModal();
                loadAlbums();
            } else {
                alert('Upload failed: ' + (result.error || 'Unknown error'));
            }
        } catch (e) {
            alert('Upload error: ' + e);
        }
    }
    
    loadAlbums();
    """

    /**
     * albumId and the starting page come from the window values set by the preceding script.
     * goPage does not clear selectedIds, so selections persist across pages, while selectAll adds
     * only the photos currently loaded. formatDuration floors both parts: 125 seconds gives 2:05,
     * and 0 or a missing value gives Video. currentIndex points into photos for the viewer;
     * updateModalImage ignores out-of-range values, and Prev/Next stop at the ends of the page.
     * Arrow and Escape keys act only while the viewer is open. closeModal pauses any video and
     * clears its src before emptying the viewer. downloadSelected sends the ids comma-joined in
     * one field, then links /api/serve-zip with the returned token.
     */
    private val photoGridJS = """
    const albumId = window.ALBUM_ID;
    let currentPage = window.CURRENT_PAGE || 1;
    let photos = [];
    let selectedIds = new Set();
    let totalPages = 1;
    let viewMode = false; // false = Select, true = View details
    let currentIndex = -1; // For modal navigation
    
    async function loadPhotos() {
        const res = await fetch(`/api/album/${'$'}{encodeURIComponent(albumId)}?page=${'$'}{currentPage}&pageSize=60`);
        const data = await res.json();
        photos = data.photos || [];
        totalPages = data.totalPages || 1;
        document.getElementById('albumTitle').textContent = data.albumTitle || 'Album';
        renderPhotos();
        renderPagination();
        updateModeUI();
    }
    
    function renderPhotos() {
        const grid = document.getElementById('photoGrid');
        grid.innerHTML = photos.map(p => `
            <div id="p-${'$'}{p.id}" class="photo-item ${'$'}{selectedIds.has(p.id) ? 'selected' : ''}" 
                 onclick="handlePhotoClick('${'$'}{p.id}')" ondblclick="viewPhoto('${'$'}{p.id}')">
                <img src="/api/thumbnail/${'$'}{encodeURIComponent(p.id)}" loading="lazy" />
                ${'$'}{p.type === 'video' ? '<div class="video-indicator">📹 ' + formatDuration(p.duration) + '</div>' : ''}
            </div>
        `).join('');
    }
    
    function formatDuration(seconds) {
        if (!seconds) return 'Video';
        const m = Math.floor(seconds / 60);
        const s = Math.floor(seconds % 60);
        return m + ':' + (s < 10 ? '0' : '') + s;
    }
    
    function renderPagination() {
        const container = document.getElementById('pagination');
        let html = '';
        if (currentPage > 1) html += `<button class="page-btn" onclick="goPage(${'$'}{currentPage-1})">← Prev</button>`;
        html += `<span class="page-btn active">${'$'}{currentPage} / ${'$'}{totalPages}</span>`;
        if (currentPage < totalPages) html += `<button class="page-btn" onclick="goPage(${'$'}{currentPage+1})">Next →</button>`;
        container.innerHTML = html;
    }
    
    function goPage(p) {
        currentPage = p;
        loadPhotos();
    }
    
    function handlePhotoClick(id) {
        if (viewMode) {
            viewPhoto(id);
        } else {
            toggleSelect(id);
        }
    }
    
    function toggleMode() {
        viewMode = !viewMode;
        updateModeUI();
    }
    
    function updateModeUI() {
        const btn = document.getElementById('modeBtn');
        if (viewMode) {
            btn.textContent = 'Mode: 👁 View';
            btn.classList.add('view-mode');
        } else {
            btn.textContent = 'Mode: ✓ Select';
            btn.classList.remove('view-mode');
        }
    }
    
    function toggleSelect(id) {
        const el = document.getElementById('p-' + id);
        if (selectedIds.has(id)) {
            selectedIds.delete(id);
            if (el) el.classList.remove('selected');
        } else {
            selectedIds.add(id);
            if (el) el.classList.add('selected');
        }
        updateSelectionInfo();
    }
    
    function selectAll() {
        photos.forEach(p => selectedIds.add(p.id));
        updateSelectionInfo();
        renderPhotos();
    }
    
    function deselectAll() {
        selectedIds.clear();
        updateSelectionInfo();
        renderPhotos();
    }
    
    function updateSelectionInfo() {
        document.getElementById('selectionInfo').textContent = 
            selectedIds.size > 0 ? `${'$'}{selectedIds.size} selected` : '';
    }
    
    function viewPhoto(id) {
        // Find index to init navigation
        currentIndex = photos.findIndex(p => p.id === id);
        updateModalImage();
        document.getElementById('photoModal').classList.add('active');
    }
    
    function updateModalImage() {
        if (currentIndex < 0 || currentIndex >= photos.length) return;
        const p = photos[currentIndex];
        const modal = document.getElementById('photoModal');
        const modalContent = document.getElementById('modalContent');
        
        if (p.type === 'video') {
            const video = document.createElement('video');
            video.id = 'modalImg';
            video.src = '/api/video/' + encodeURIComponent(p.id);
            video.controls = true;
            video.autoplay = true; // Auto-play enabled
            video.style.maxWidth = '90%';
            video.style.maxHeight = '90vh';
            video.style.objectFit = 'contain';
            video.onclick = (e) => e.stopPropagation();
            
            modalContent.innerHTML = '';
            modalContent.appendChild(video);
        } else {
            const img = document.createElement('img');
            img.id = 'modalImg';
            img.src = '/api/photo/' + encodeURIComponent(p.id);
            img.style.maxWidth = '90%';
            img.style.maxHeight = '90vh';
            img.style.objectFit = 'contain';
            img.onclick = (e) => e.stopPropagation();
            
            modalContent.innerHTML = '';
            modalContent.appendChild(img);
        }
    }
    
    function showNext(e) {
        if (e) e.stopPropagation();
        if (currentIndex < photos.length - 1) {
            currentIndex++;
            updateModalImage();
        }
    }
    
    function showPrev(e) {
        if (e) e.stopPropagation();
        if (currentIndex > 0) {
            currentIndex--;
            updateModalImage();
        }
    }
    
    document.addEventListener('keydown', function(e) {
        if (!document.getElementById('photoModal').classList.contains('active')) return;
        
        if (e.key === 'ArrowRight') showNext();
        if (e.key === 'ArrowLeft') showPrev();
        if (e.key === 'Escape') closeModal();
    });
    
    function closeModal() {
        document.getElementById('photoModal').classList.remove('active');
        const modalContent = document.getElementById('modalContent');
        const content = modalContent.querySelector('img, video');
        if (content && content.tagName === 'VIDEO') {
            content.pause();
            content.src = '';
        }
        modalContent.innerHTML = '';
    }
    
    function closeDownloadModal() {
        document.getElementById('downloadModal').classList.remove('active');
    }

    async function downloadSelected() {
        // Debug alert to confirm function is called
        // alert('Debug: downloadSelected called'); 
        
        if (selectedIds.size === 0) return alert('Please select photos first');
        
        const ids = [...selectedIds];
        document.getElementById('downloadModal').classList.add('active');
        document.getElementById('dlTitle').textContent = 'Boxing up ' + ids.length + ' files...';
        document.getElementById('dlLoading').style.display = 'block';
        document.getElementById('dlReady').style.display = 'none';
        
        // Prepare URL encoded form data
        const params = new URLSearchParams();
        params.append('ids', ids.join(','));
        
        try {
            const res = await fetch('/api/create-zip', {
                method: 'POST',
                headers: {'Content-Type': 'application/x-www-form-urlencoded'},
                body: params
            });
            const data = await res.json();
            
            if (data.success && data.token) {
                document.getElementById('dlLoading').style.display = 'none';
                document.getElementById('dlReady').style.display = 'block';
                document.getElementById('dlTitle').textContent = 'Ready to Download';
                document.getElementById('dlLink').href = '/api/serve-zip?token=' + data.token;
            } else {
                alert('Error creating zip: ' + (data.error || 'Unknown error'));
                closeDownloadModal();
            }
        } catch (e) {
            alert('Request failed: ' + e);
            closeDownloadModal();
        }
    }
    
    loadPhotos();
    """
}
