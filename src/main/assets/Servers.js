{"Networks": [], "SSLNetworks": []}
